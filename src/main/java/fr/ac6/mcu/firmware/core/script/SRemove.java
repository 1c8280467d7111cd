package fr.ac6.mcu.firmware.core.script;

import fr.ac6.mcu.firmware.MCUFirmwarePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A removal entry: deletes a file or a folder of the project or of the library project.
 */
public class SRemove {

	private String from;
	private String path;

	public SRemove(String from, String path) {
		this.from = from;
		this.path = path;
	}

	/**
	 * @return "project" or "libraries"
	 */
	public String getFrom() {
		return from;
	}

	/**
	 * Deletes path in proj where it exists
	 * 
	 * @param proj the project
	 */
	public void processRemove(IProject proj) {
		IResource res = proj.findMember(path);
		if (res != null) {
			try {
				res.delete(true, null);
			} catch (CoreException e) {
				MCUFirmwarePlugin.log("Cannot remove " + res.getFullPath(), e);
			}
		}
	}

	@Override
	public String toString() {
		return "from " + from + ", path " + path;
	}

}
