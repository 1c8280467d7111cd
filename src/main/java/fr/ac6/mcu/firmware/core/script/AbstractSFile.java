package fr.ac6.mcu.firmware.core.script;

import fr.ac6.mcu.firmware.MCUFirmwarePlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * What the copy entries share. A copy whose source is missing or that fails is logged and skipped.
 */
public abstract class AbstractSFile implements ISFile {

	private String from;
	private String to;
	private String srcPath;
	private String destPath;
	private boolean excluded;

	public AbstractSFile(String from, String to, String srcPath, String destPath, boolean excluded) {
		this.from = from;
		this.to = to;
		this.srcPath = srcPath;
		this.destPath = destPath;
		this.excluded = excluded;
	}

	@Override
	public String getFrom() {
		return from;
	}

	@Override
	public String getTo() {
		return to;
	}

	@Override
	public String getSrcPath() {
		return srcPath;
	}

	@Override
	public String getDestPath() {
		return destPath;
	}

	@Override
	public String getOSDestPath() {
		return destPath.replace("/", File.separator);
	}

	/**
	 * @return true if the entry's files are left out of the build
	 */
	public boolean isExcluded() {
		return excluded;
	}

	@Override
	public void processCopy(File src, IProject dest) {
		File source = new File(src, srcPath);
		IResource target = getTarget(dest);
		try {
			if (!source.exists()) {
				throw new FileNotFoundException(source.getPath());
			}
			copy(source.toPath(), target.getLocation().toFile().toPath());
			// refresh from the first level that the workspace doesn't hold yet
			IResource res = target;
			while (!res.getParent().exists()) {
				res = res.getParent();
			}
			res.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (IOException | CoreException e) {
			MCUFirmwarePlugin.log("Cannot copy " + source + " to " + target.getFullPath(), e);
		}
	}

	@Override
	public void processCopy(File[] srcs, IProject dest) {
		processCopy(findSource(srcs, srcPath), dest);
	}

	/**
	 * @return the first location that holds srcPath, else the last one
	 */
	static File findSource(File[] srcs, String srcPath) {
		for (File src : srcs) {
			if (new File(src, srcPath).exists()) {
				return src;
			}
		}
		return srcs[srcs.length - 1];
	}

	/**
	 * @return the handle of the destination in dest
	 */
	protected abstract IResource getTarget(IProject dest);

	/**
	 * Copies source to target on the file system
	 */
	protected abstract void copy(Path source, Path target) throws IOException;

	@Override
	public String toString() {
		return "from " + from + ", to " + to + ", src " + srcPath + ", dest " + destPath + (excluded ? ", excluded" : "");
	}

}
