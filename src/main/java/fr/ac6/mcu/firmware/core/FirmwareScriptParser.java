package fr.ac6.mcu.firmware.core;

import static fr.ac6.mcu.firmware.IMCUFirmwareConstants.PLUGIN_ID;

import fr.ac6.mcu.firmware.core.script.AbstractSFile;
import fr.ac6.mcu.firmware.core.script.Component;
import fr.ac6.mcu.firmware.core.script.SDirectory;
import fr.ac6.mcu.firmware.core.script.SFile;
import fr.ac6.mcu.firmware.core.script.SRemove;
import fr.ac6.mcu.firmware.core.script.SSubScript;
import fr.ac6.mcu.firmware.core.script.Startup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a firmware script file: a "script" element holding "startup" elements, with their "file"
 * entries, and "component" elements, with their "subscript", "directory", "remove", "file",
 * "template" and "symbol" entries.
 */
public class FirmwareScriptParser {

	/**
	 * Reads a firmware script file
	 * 
	 * @param scriptFile the script file
	 * @return the script with the startups and components that the file declares
	 * @throws CoreException if the file is missing or malformed
	 */
	public static FirmwareScript parse(File scriptFile) throws CoreException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(scriptFile).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot read the firmware script " + scriptFile, e));
		}

		ArrayList<Startup> listStartups = new ArrayList<Startup>();
		for (Element startupElt : getChildren(root, "startup")) {
			Startup startup = new Startup();
			for (Element elt : getChildren(startupElt, "file")) {
				startup.getListISFile().add(newEntry(elt));
			}
			listStartups.add(startup);
		}

		ArrayList<Component> listComponents = new ArrayList<Component>();
		for (Element compElt : getChildren(root, "component")) {
			Component component = new Component(compElt.getAttribute("name"), isSet(compElt, "auto"), isSet(compElt, "user"));
			for (Element elt : getChildren(compElt, "subscript")) {
				SSubScript subScript = new SSubScript(elt.getAttribute("from"), elt.getAttribute("to"), elt.getAttribute("src"));
				for (Element excludeElt : getChildren(elt, "exclude")) {
					subScript.getExcluded().add(excludeElt.getAttribute("path"));
				}
				component.getListSSubScripts().add(subScript);
			}
			for (Element elt : getChildren(compElt, "directory")) {
				component.getListSDirectories().add(newEntry(elt));
			}
			for (Element elt : getChildren(compElt, "file")) {
				component.getListSFiles().add(newEntry(elt));
			}
			for (Element elt : getChildren(compElt, "template")) {
				component.getListSTemplates().add(newEntry(elt));
			}
			for (Element elt : getChildren(compElt, "remove")) {
				component.getListSRemoves().add(new SRemove(elt.getAttribute("from"), elt.getAttribute("path")));
			}
			for (Element elt : getChildren(compElt, "symbol")) {
				if (isSet(elt, "user")) {
					component.getListUserSymbols().add(elt.getAttribute("name"));
				} else {
					component.getListSymbols().add(elt.getAttribute("name"));
				}
			}
			listComponents.add(component);
		}

		FirmwareScript script = new FirmwareScript(scriptFile);
		script.setListStartups(listStartups);
		script.setListComponents(listComponents);
		return script;
	}

	/**
	 * @return a directory entry for a "directory" element, else a file entry
	 */
	private static AbstractSFile newEntry(Element elt) {
		String from = elt.getAttribute("from");
		String to = elt.getAttribute("to");
		String srcPath = elt.getAttribute("src");
		String destPath = elt.getAttribute("dest");
		boolean excluded = isSet(elt, "excluded");
		if (elt.getNodeName().equals("directory")) {
			return new SDirectory(from, to, srcPath, destPath, excluded);
		}
		return new SFile(from, to, srcPath, destPath, excluded);
	}

	/**
	 * @return the child elements of parent named name, in their order
	 */
	private static ArrayList<Element> getChildren(Element parent, String name) {
		ArrayList<Element> listChildren = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				listChildren.add((Element) node);
			}
		}
		return listChildren;
	}

	/**
	 * @return true if the attribute is "true", false when it is missing
	 */
	private static boolean isSet(Element elt, String attribute) {
		return Boolean.parseBoolean(elt.getAttribute(attribute));
	}

}
