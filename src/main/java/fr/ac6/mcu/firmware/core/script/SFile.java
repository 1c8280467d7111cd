package fr.ac6.mcu.firmware.core.script;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * A file entry, also used for templates: a template is copied under its own dest name.
 */
public class SFile extends AbstractSFile {

	public SFile(String from, String to, String srcPath, String destPath, boolean excluded) {
		super(from, to, srcPath, destPath, excluded);
	}

	@Override
	protected IResource getTarget(IProject dest) {
		return dest.getFile(getDestPath());
	}

	@Override
	protected void copy(Path source, Path target) throws IOException {
		Files.createDirectories(target.getParent());
		Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
	}

}
