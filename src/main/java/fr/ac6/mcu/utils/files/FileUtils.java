package fr.ac6.mcu.utils.files;

import fr.ac6.mcu.firmware.MCUFirmwarePlugin;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * File helpers for workspace projects.
 */
public class FileUtils {

	/**
	 * Deletes every file named fileName in proj
	 * 
	 * @param proj the project
	 * @param fileName the name of the files to delete
	 */
	public static void removeFileInProject(IProject proj, String fileName) {
		ArrayList<IResource> listFound = new ArrayList<IResource>();
		try {
			proj.accept(res -> {
				if (res.getType() == IResource.FILE && res.getName().equals(fileName)) {
					listFound.add(res);
				}
				return true;
			});
			for (IResource res : listFound) {
				res.delete(true, null);
			}
		} catch (CoreException e) {
			MCUFirmwarePlugin.log("Cannot remove " + fileName + " from " + proj.getName(), e);
		}
	}

}
