package fr.ac6.mcu.firmware.core.script;

import fr.ac6.mcu.firmware.MCUFirmwarePlugin;
import fr.ac6.mcu.firmware.core.FirmwareScriptParser;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * A component's entry that pulls in another script, read from a source location and populated
 * whole into one project.
 */
public class SSubScript {

	private String from;
	private String to;
	private String srcPath;
	private ArrayList<String> listExcluded = new ArrayList<String>();

	public SSubScript(String from, String to, String srcPath) {
		this.from = from;
		this.to = to;
		this.srcPath = srcPath;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getSrcPath() {
		return srcPath;
	}

	/**
	 * @return the project-relative paths left out of the build
	 */
	public ArrayList<String> getExcluded() {
		return listExcluded;
	}

	/**
	 * Reads src/srcPath and populates all of it into dest, with src as its firmware location
	 * 
	 * @param src source location
	 * @param additionnalLoc additionnal location
	 * @param dest destination project
	 */
	public void processScript(File src, String[] additionnalLoc, IProject dest) {
		try {
			FirmwareScriptParser.parse(new File(src, srcPath)).populateAll(src.getPath(), additionnalLoc, dest, dest);
		} catch (CoreException e) {
			MCUFirmwarePlugin.log(e.getMessage(), e);
		}
	}

	/**
	 * Processes the script from the first of the locations that holds it
	 * 
	 * @param srcs source locations, in the order they are searched
	 * @param additionnalLoc additionnal location
	 * @param dest destination project
	 */
	public void processScript(File[] srcs, String[] additionnalLoc, IProject dest) {
		processScript(AbstractSFile.findSource(srcs, srcPath), additionnalLoc, dest);
	}

	@Override
	public String toString() {
		return "from " + from + ", to " + to + ", src " + srcPath + ", excluded " + listExcluded;
	}

}
