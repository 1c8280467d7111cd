/*
 * Copies a whole folder of a firmware location into a project folder: getTarget gives the folder
 * handle that processCopy refreshes, and copy walks the tree on disk.
 */
package fr.ac6.mcu.firmware.core.script;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * A directory entry: copies the whole tree.
 */
public class SDirectory extends AbstractSFile {

	public SDirectory(String from, String to, String srcPath, String destPath, boolean excluded) {
		super(from, to, srcPath, destPath, excluded);
	}

	@Override
	protected IResource getTarget(IProject dest) {
		return dest.getFolder(getDestPath());
	}

	@Override
	protected void copy(Path source, Path target) throws IOException {
		// folders come before what they hold
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// Each path maps by its relative part, so Src/sub/b.c becomes target/sub/b.c,
				// while the root itself relativizes to an empty path and maps to target.
				Path to = target.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

}
