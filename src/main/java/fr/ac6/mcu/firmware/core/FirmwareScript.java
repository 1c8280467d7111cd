/*
 * Holds the startups and components read from a firmware script and applies them to an application
 * project and a library project. For each entry, its "to" value chooses the destination project
 * and its "from" value chooses the source: either the built-in locations (the additional
 * locations, then the plugin's built-in resources) or the firmware location. The populate methods
 * differ only in which components they visit (all, auto, selected, or selected-or-auto) and which
 * destination they accept. Within a component the steps always run in the same order: subscripts,
 * directories, removes, files, then templates. The remaining methods gather symbol lists, excluded
 * paths per project, and the names of user components whose source paths lie under vendor or
 * third-party folders.
 */
package fr.ac6.mcu.firmware.core;

import static fr.ac6.mcu.firmware.IMCUFirmwareConstants.BUILTIN_DIRECTORY;

import fr.ac6.mcu.firmware.MCUFirmwarePlugin;
import fr.ac6.mcu.firmware.core.script.AbstractSFile;
import fr.ac6.mcu.firmware.core.script.Component;
import fr.ac6.mcu.firmware.core.script.ISFile;
import fr.ac6.mcu.firmware.core.script.SRemove;
import fr.ac6.mcu.firmware.core.script.SSubScript;
import fr.ac6.mcu.firmware.core.script.Startup;
import fr.ac6.mcu.utils.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class FirmwareScript {

	// ------------ STD Constants ------------ 
	public static final String STDPERIPH_DRIVER = "stdperiph";
	/**
	 * Both driver names are matched case-insensitively against the script file name, and HAL is
	 * tested first, so a name containing both selects the HAL folders.
	 */
	public static final String HAL_DRIVER = "hal";
	/**
	 * populateProject deletes sysmem.c from the project before copying a built-in startup file
	 * whose destination ends with syscalls.c.
	 */
	public static final String SYSCALLS_CFILE = "syscalls.c";
	public static final String SYSMEM_CFILE = "sysmem.c";

	private static final String STDPERIPH_LIBRARIES_DIRECTORY = "Libraries";
	private static final String STDPERIPH_UTILITIES_DIRECTORY = "Utilities";
	private static final String HAL_MIDDLEWARE_DIRECTORY = "Middlewares";
	private static final String THIRD_PARTY_DIRECTORY = "Third_Party";
	/**
	 * Joined with the separator below, these form the fragments searched for in source paths, for
	 * example "Middlewares/ST" or "Utilities/Third_Party".
	 */
	private static final String STDRIVER_DIRECTORY = "ST";

	private static final String FIRMWARESCRIPT_PATH_SEPARATOR = "/";

	// ------------ Script Attributes ------------ 
	private File scriptFile;

	// ------------ Script lists ------------ 
	private ArrayList<Startup> listStartups;
	/**
	 * Kept in script order; every populate, symbol and exclusion method walks this list, so its
	 * order decides the order of work across components.
	 */
	private ArrayList<Component> listComponents;

	/**
	 * Stores the script file, which getSTLibraries and getThirdParties need because they call
	 * getFile().exists().
	 */
	public FirmwareScript(File scriptFile) { 
		setFile(scriptFile);
		listStartups = new ArrayList<>();
		listComponents = new ArrayList<>();
	}

	/**
	 * Leaves scriptFile unset; setFile must be called before getSTLibraries or getThirdParties,
	 * which dereference the file.
	 */
	public FirmwareScript() {
		listStartups = new ArrayList<>();
		listComponents = new ArrayList<>();
	}

	/**
	 * Returns the field itself, so a caller that adds to this list changes what later populate
	 * calls process.
	 */
	public ArrayList<Startup> getListStartups() {
		return listStartups;
	}

	/**
	 * Replaces the list reference outright; the populate methods read the list through the getter
	 * at call time.
	 */
	public void setListStartups(ArrayList<Startup> listStartups) {
		this.listStartups = listStartups;
	}

	public ArrayList<Component> getListComponents() {
		return listComponents;
	}

	public void setListComponents(ArrayList<Component> listComponents) {
		this.listComponents = listComponents;
	}

	/**
	 * Fetch and populates project and library folder with a script's startups and component's lists
	 * 
	 * @param firmwareLoc firmware location
	 * @param additionnalLoc additionnal location
	 * @param proj root project 
	 * @param libProj root library project
	 */
	public void populateAll(String firmwareLoc, String[] additionnalLoc, IProject proj, IProject libProj) {
		for (Startup startup : getListStartups()) {
			for (ISFile isfile : startup.getListISFile()) {
				// The destination defaults to the library project and switches to the application
				// project only when "to" is exactly "project".
				IProject destProj = libProj;
				if (isfile.getTo().equals("project")) {
					destProj = proj;
				}
				// Built-in entries receive the whole array of candidate locations, while any other
				// "from" value gets only the single firmware location.
				if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
					isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
				} else {
					isfile.processCopy(new File(firmwareLoc), destProj);
				}
			}
		}

		// Per component the steps run as subscripts, directories, removes, files, templates, so a
		// remove acts after that component's directory copies and before its single files and
		// templates.
		for (Component component : getListComponents()) {			
			for (SSubScript subScript : component.getListSSubScripts()) {
				IProject destProj = libProj;
				if (subScript.getTo().equals("project")) {
					destProj = proj;
				}
				if (subScript.getFrom().equals(BUILTIN_DIRECTORY)) {
					// Subscripts also receive the raw additional locations, in addition to the
					// resolved source location or locations.
					subScript.processScript(getBuiltinLocations(additionnalLoc), additionnalLoc, destProj);
				} else {
					subScript.processScript(new File(firmwareLoc), additionnalLoc, destProj);
				}
			}

			for (ISFile isfile : component.getListSDirectories()) {
				IProject destProj = libProj;
				if (isfile.getTo().equals("project")) {
					destProj = proj;
				}
				if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
					isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
				} else {
					isfile.processCopy(new File(firmwareLoc), destProj);
				}
			}
			
			// Only removes whose "from" is "libraries" run here, against the library project;
			// removes marked "project" are skipped by this method.
			for (SRemove rem : component.getListSRemoves()) {
				if (rem.getFrom().equals("libraries")) {
					rem.processRemove(libProj);
				}
			}

			for (ISFile isfile : component.getListSFiles()) {
				IProject destProj = libProj;
				if (isfile.getTo().equals("project")) {
					destProj = proj;
				}
				if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
					isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
				} else {
					isfile.processCopy(new File(firmwareLoc), destProj);
				}
			}
			
			for (ISFile isfile : component.getListSTemplates()) {
				IProject destProj = libProj;
				if (isfile.getTo().equals("project")) {
					destProj = proj;
				}
				if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
					isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
				} else {
					isfile.processCopy(new File(firmwareLoc), destProj);
				}
			}
		}
	}

	/**
	 * Fetch and populates project only with a script's startups and the files of selected and auto components
	 * 
	 * @param firmwareLoc firmware location
	 * @param additionnalLoc additionnal location
	 * @param listCompToPopulate the list of selected components
	 * @param proj root project 
	 */
	public void populateProject(String firmwareLoc, String[] additionnalLoc, ArrayList<String> listCompToPopulate, IProject proj) {
		// Every step writes to the application project; entries whose "to" is not "project" are
		// skipped rather than redirected to the library.
		IProject destProj = proj;
		for (Startup startup : getListStartups()) {
			for (ISFile isfile : startup.getListISFile()) {
				if (isfile.getTo().equals("project")) {
					if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
						//if syscalls, remove sysmem
						if (isfile.getDestPath().endsWith(SYSCALLS_CFILE)) {
							FileUtils.removeFileInProject(destProj,SYSMEM_CFILE);
						}
						isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
					} else {
						isfile.processCopy(new File(firmwareLoc), destProj);
					}
				}
			}
		}

		for (Component component : getListComponents()) {
			// A component is processed when its name is in the selection or it is marked auto;
			// repeated names in the selection change nothing, because contains is used.
			if (listCompToPopulate.contains(component.getName()) || component.isAuto()) {

				for (SSubScript subScript : component.getListSSubScripts()) {
					if (subScript.getTo().equals("project")) {
						if (subScript.getFrom().equals(BUILTIN_DIRECTORY)) {
							subScript.processScript(getBuiltinLocations(additionnalLoc), additionnalLoc, destProj);
						} else {
							subScript.processScript(new File(firmwareLoc), additionnalLoc, destProj);
						}
					}
				}


				for (ISFile isfile : component.getListSDirectories()) {
					if (isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}
				
				for (SRemove rem : component.getListSRemoves()) {
					// Only removes with "from" equal to "project" run here, and they run against
					// proj.
					if (rem.getFrom().equals("project")) {
						rem.processRemove(proj);
					}
				}

				for (ISFile isfile : component.getListSFiles()) {
					if (isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}

				for (ISFile isfile : component.getListSTemplates()) {
					if (isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}	

			}
		}	
	}
	
	/**
	 * Fetch and populates project only with a script's startups and auto component's files
	 * 
	 * @param firmwareLoc firmware location
	 * @param additionnalLoc additionnal location
	 * @param proj root project 
	 */
	public void populateBareProject(String firmwareLoc, String[] additionnalLoc, IProject proj) {
		// This behaves like populateProject with an empty selection, minus the sysmem.c deletion:
		// startups plus the project-bound entries of auto components.
		IProject destProj = proj;
		for (Startup startup : getListStartups()) {
			for (ISFile isfile : startup.getListISFile()) {
				if (isfile.getTo().equals("project")) {
					if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
						isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
					} else {
						isfile.processCopy(new File(firmwareLoc), destProj);
					}
				}
			}
		}

		for (Component component : getListComponents()) {
			if (component.isAuto()) {

				for (SSubScript subScript : component.getListSSubScripts()) {
					if (subScript.getTo().equals("project")) {
						if (subScript.getFrom().equals(BUILTIN_DIRECTORY)) {
							subScript.processScript(getBuiltinLocations(additionnalLoc), additionnalLoc, destProj);
						} else {
							subScript.processScript(new File(firmwareLoc), additionnalLoc, destProj);
						}
					}
				}


				for (ISFile isfile : component.getListSDirectories()) {
					if (isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}
				
				for (SRemove rem : component.getListSRemoves()) {
					if (rem.getFrom().equals("project")) {
						rem.processRemove(proj);
					}
				}

				for (ISFile isfile : component.getListSFiles()) {
					if (isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}

				for (ISFile isfile : component.getListSTemplates()) {
					if (isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}	

			}
		}	
	}

	/**
	 * Fetch and populates library folder project with a script's selected and auto components lists
	 * 
	 * @param firmwareLoc firmware location 
	 * @param additionnalLoc additionnal location
	 * @param listCompToPopulate the list of selected components
	 * @param libProj root library project 
	 */
	public void populateLibrary(String firmwareLoc, String[] additionnalLoc, ArrayList<String> listCompToPopulate, IProject libProj) {
		// Library counterpart of populateProject: any entry whose "to" is not exactly "project"
		// goes to libProj, removes marked "libraries" run, and startups are not touched.
		for (Component component : getListComponents()) {
			if (listCompToPopulate.contains(component.getName()) || component.isAuto()) {

				for (SSubScript subScript : component.getListSSubScripts()) {
					IProject destProj = libProj;
					// The negated test sends every other "to" value, whatever its text, to the
					// library project.
					if (!subScript.getTo().equals("project")) {
						if (subScript.getFrom().equals(BUILTIN_DIRECTORY)) {
							subScript.processScript(getBuiltinLocations(additionnalLoc), additionnalLoc, destProj);
						} else {
							subScript.processScript(new File(firmwareLoc), additionnalLoc, destProj);
						}
					}
				}


				for (ISFile isfile : component.getListSDirectories()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}
				
				for (SRemove rem : component.getListSRemoves()) {
					if (rem.getFrom().equals("libraries")) {
						rem.processRemove(libProj);
					}
				}

				for (ISFile isfile : component.getListSFiles()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}

				for (ISFile isfile : component.getListSTemplates()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}	

			}
		}		
	}

	/**
	 * Fetch and populates library folder project with a script's auto components lists
	 * 
	 * @param firmwareLoc firmware location 
	 * @param additionnalLoc additionnal location
	 * @param libProj root library project 
	 */
	public void populateAutoLibrary(String firmwareLoc, String[] additionnalLoc, IProject libProj) {
		// Same steps as populateLibrary, but only auto components are visited, so no selection
		// list is needed.
		for (Component component : getListComponents()) {
			if (component.isAuto()) {

				for (SSubScript subScript : component.getListSSubScripts()) {
					IProject destProj = libProj;
					if (!subScript.getTo().equals("project")) {
						if (subScript.getFrom().equals(BUILTIN_DIRECTORY)) {
							subScript.processScript(getBuiltinLocations(additionnalLoc), additionnalLoc, destProj);
						} else {
							subScript.processScript(new File(firmwareLoc), additionnalLoc, destProj);
						}
					}
				}

				for (ISFile isfile : component.getListSDirectories()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}
				
				for (SRemove rem : component.getListSRemoves()) {
					if (rem.getFrom().equals("libraries")) {
						rem.processRemove(libProj);
					}
				}

				for (ISFile isfile : component.getListSFiles()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}

				for (ISFile isfile : component.getListSTemplates()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}	

			}
		}		
	}

	/**
	 * Fetch and populates library folder project with only the script's selected components lists
	 * 
	 * @param firmwareLoc firmware location 
	 * @param additionnalLoc additionnal location
	 * @param listCompToPopulate the list of selected components
	 * @param libProj root library project 
	 */
	public void populateAddLibrary(String firmwareLoc, String[] additionnalLoc, ArrayList<String> listCompToPopulate, IProject libProj) {
		// Only components named in the selection are visited, and isAuto is ignored, so auto
		// components absent from the selection are skipped.
		for (Component component : getListComponents()) {
			if (listCompToPopulate.contains(component.getName())) {

				for (SSubScript subScript : component.getListSSubScripts()) {
					IProject destProj = libProj;
					if (!subScript.getTo().equals("project")) {
						if (subScript.getFrom().equals(BUILTIN_DIRECTORY)) {
							subScript.processScript(getBuiltinLocations(additionnalLoc), additionnalLoc, destProj);
						} else {
							subScript.processScript(new File(firmwareLoc), additionnalLoc, destProj);
						}
					}
				}


				for (ISFile isfile : component.getListSDirectories()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}
				
				for (SRemove rem : component.getListSRemoves()) {
					if (rem.getFrom().equals("libraries")) {
						rem.processRemove(libProj);
					}
				}

				for (ISFile isfile : component.getListSFiles()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}

				for (ISFile isfile : component.getListSTemplates()) {
					IProject destProj = libProj;
					if (!isfile.getTo().equals("project")) {
						if (isfile.getFrom().equals(BUILTIN_DIRECTORY)) {
							isfile.processCopy(getBuiltinLocations(additionnalLoc), destProj);
						} else {
							isfile.processCopy(new File(firmwareLoc), destProj);
						}
					}
				}	

			}
		}		
	}

	/**
	 * Fetch and returns all symbols listed for auto components
	 * 
	 * @return listAutoSymbols : list of symbols for auto components
	 */
	public ArrayList<String> getListAutoSymbols() {
		// Concatenates getListSymbols of every auto component in component order, keeping
		// duplicates across components.
		ArrayList<String> listAutoSymbols = new ArrayList<String>();
		for (Component component : getListComponents()) {
			if (component.isAuto()) {
				listAutoSymbols.addAll(component.getListSymbols());
			}
		}
		return listAutoSymbols;
	}

	/**
	 * Fetch and returns all symbols listed for selected components
	 * 
	 * @param listCompToPopulate the list of selected components
	 * @return listUserSymbols : list of symbols for selected components
	 */
	public ArrayList<String> getListCompSymbols(ArrayList<String> listCompToPopulate) {
		// Uses getListAllSymbols, unlike the getListSymbols used for auto components, so an auto
		// component that is also selected contributes through both methods.
		ArrayList<String> listUserSymbols = new ArrayList<String>();
		for (Component component : getListComponents()) {
			if (listCompToPopulate.contains(component.getName())) {
				listUserSymbols.addAll(component.getListAllSymbols());
			} 
		}
		return listUserSymbols;
	}


	@Override
	public String toString() {
		// Appends each startup's and each component's own text after the header, adding nothing
		// between them.
		String out = "FIRMWARE SCRIPT : \n";
		for (Startup startup : listStartups) {
			out += startup.toString();
		}
		for (Component comp : listComponents) {
			out += comp.toString();
		}
		return out;
	}

	/**
	 * Builds a new array on each call, and the populate methods call it once per built-in entry.
	 */
	private File[] getBuiltinLocations(String[] additionnalLoc) {
		String builtinLoc = MCUFirmwarePlugin.getBuiltinResourcesLocation();

		//additionnal locations first, then the builtin resources location
		List<File> listSrc = new ArrayList<File>();
		// For example, additionnalLoc {"/a", "/b"} yields [/a, /b, built-in location], while null
		// yields the built-in location alone.
		if (additionnalLoc != null) {
			for (String loc : additionnalLoc) {
				listSrc.add(new File(loc));
			}
		}
		listSrc.add(new File(builtinLoc));

		return listSrc.toArray(new File[listSrc.size()]);

	}

	/**
	 * Collects, per destination project, the workspace paths of excluded entries from selected and
	 * auto components; startups and templates contribute nothing.
	 */
	public Map<IProject,ArrayList<IPath>> getExcluded(IProject proj, IProject libProj, ArrayList<String> listCompToPopulate) throws CoreException {
		Map<IProject,ArrayList<IPath>> mapExcludes = new HashMap<IProject,ArrayList<IPath>>();
		// Both projects start with an empty list, so mapExcludes.get(destProj) below is never
		// null. If proj and libProj are equal, the second put replaces the first and both names
		// share one list.
		mapExcludes.put(proj, new ArrayList<IPath>());
		mapExcludes.put(libProj, new ArrayList<IPath>());

		for (Component component : getListComponents()) {
			if (listCompToPopulate.contains(component.getName()) || component.isAuto()) {

				for (ISFile isfile : component.getListSDirectories()) {
					IProject destProj = libProj;
					if (isfile.getTo().equals("project")) {
						destProj = proj;
					}
					// The cast requires each directory and file entry to be an AbstractSFile.
					// Directories resolve through getFolder and files through getFile, each from
					// getOSDestPath and then turned into a full workspace path.
					if (((AbstractSFile) isfile).isExcluded()) {
						mapExcludes.get(destProj).add(destProj.getFolder(isfile.getOSDestPath()).getFullPath());
					}
				}

				for (ISFile isfile : component.getListSFiles()) {
					IProject destProj = libProj;
					if (isfile.getTo().equals("project")) {
						destProj = proj;
					}
					if (((AbstractSFile) isfile).isExcluded()) {
						mapExcludes.get(destProj).add(destProj.getFile(isfile.getOSDestPath()).getFullPath());
					}
				}

				for (SSubScript subScript : component.getListSSubScripts()) {
					IProject destProj = libProj;
					if (subScript.getTo().equals("project")) {
						destProj = proj;
					}
					// Each subscript reports its own excluded relative paths, and all of them are
					// resolved as files in the destination project.
					for (String relativePath : subScript.getExcluded()) {
						mapExcludes.get(destProj).add(destProj.getFile(relativePath).getFullPath());
					}
				}

			}
		}	

		return mapExcludes;
	}

	public File getFile() {
		return scriptFile;
	}

	public void setFile(File scriptFile) {
		this.scriptFile = scriptFile;
	}

	/**
	 * Fetch and returns all STM32 components
	 * requires the script file to be set
	 * 
	 * @return listLib : list of STM32 components
	 */
	public Set<String> getSTLibraries() {
		// Returns an empty set when the file is missing or its lower-cased name contains neither
		// "hal" nor "stdperiph". For example, a name containing "hal" sets the keyword
		// "Middlewares/ST", and each user component with a directory or subscript whose source
		// path contains that keyword is added.
		Set<String> listLib = new HashSet<String>();
		String keyword = null;
		if (getFile().exists()) {	
			String scriptFileName = getFile().getName();
			if (scriptFileName.toLowerCase().contains(HAL_DRIVER)) {
				keyword = HAL_MIDDLEWARE_DIRECTORY+FIRMWARESCRIPT_PATH_SEPARATOR+STDRIVER_DIRECTORY;
			} else if (scriptFileName.toLowerCase().contains(STDPERIPH_DRIVER)) {
				keyword = STDPERIPH_LIBRARIES_DIRECTORY;
			}
			if (keyword!=null) {
				for (Component component : getListComponents()) {
					if (component.isUser()) {
						for (ISFile isfile : component.getListSDirectories()) {
							if (isfile.getSrcPath().contains(keyword)) {
								listLib.add(component.getName());
								// The break leaves only the directory loop; the subscript loop
								// still runs, but adding the same name twice to a set has no
								// effect.
								break;
							}
						}
						for (SSubScript subScript : component.getListSSubScripts()) {
							if (subScript.getSrcPath().contains(keyword)) {
								listLib.add(component.getName());
								break;
							}
						}
					}
				}
			}

		} 
		return listLib;
	}

	/**
	 * Fetch and returns all STM32 third parties
	 * requires the script file to be set
	 * 
	 * @return listLib : list of STM32 third parties
	 */
	public Set<String> getThirdParties() {
		// Same scan as getSTLibraries with a different keyword: "Middlewares/Third_Party" for HAL
		// scripts and "Utilities/Third_Party" for standard peripheral scripts.
		Set<String> listLib = new HashSet<String>();
		String keyword = null;
		if (getFile().exists()) {	
			String scriptFileName = getFile().getName();
			if (scriptFileName.toLowerCase().contains(HAL_DRIVER)) {
				keyword = HAL_MIDDLEWARE_DIRECTORY+FIRMWARESCRIPT_PATH_SEPARATOR+THIRD_PARTY_DIRECTORY;
			} else if (scriptFileName.toLowerCase().contains(STDPERIPH_DRIVER)) {
				keyword = STDPERIPH_UTILITIES_DIRECTORY+FIRMWARESCRIPT_PATH_SEPARATOR+THIRD_PARTY_DIRECTORY;
			}
			if (keyword!=null) {
				for (Component component : getListComponents()) {
					if (component.isUser()) {
						for (ISFile isfile : component.getListSDirectories()) {
							if (isfile.getSrcPath().contains(keyword)) {
								listLib.add(component.getName());
								break;
							}
						}
						for (SSubScript subScript : component.getListSSubScripts()) {
							if (subScript.getSrcPath().contains(keyword)) {
								listLib.add(component.getName());
								break;
							}
						}
					}
				}
			}

		} 
		return listLib;
	}

	/**
	 * Auto-component symbols come first, then those of selected components, with no duplicates
	 * removed.
	 */
	public List<String> getExtraSymbolList(ArrayList<String> selectedComponentList){
		List<String> symbolList = new ArrayList<String>();
		symbolList.addAll(this.getListAutoSymbols());
		symbolList.addAll(this.getListCompSymbols(selectedComponentList));
		return symbolList;

	}

}
