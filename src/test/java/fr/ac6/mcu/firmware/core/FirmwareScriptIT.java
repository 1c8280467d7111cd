/*
 * Runs a sample firmware script against a temporary firmware tree and two fresh workspace
 * projects, app and lib, checking parsing, routing to either project, component selection,
 * symbols, exclusions and error logging. setUp writes each source file with its own relative path
 * as content, so reading a copied file shows which source it came from. Each test then calls one
 * populate or query method on the parsed script and checks paths with has and contents with read.
 */
package fr.ac6.mcu.firmware.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ac6.mcu.firmware.IMCUFirmwareConstants;
import fr.ac6.mcu.firmware.MCUFirmwarePlugin;
import fr.ac6.mcu.firmware.core.script.Component;
import fr.ac6.mcu.firmware.core.script.SDirectory;
import fr.ac6.mcu.firmware.core.script.SSubScript;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FirmwareScriptIT {

	/**
	 * HAL is auto only, RTOS is user and pulls in SUB_SCRIPT, and BSP is user with a project
	 * directory. The HAL/Inc removal is declared before the hal.h file that recreates that folder.
	 */
	private static final String SCRIPT = "<script>\n"
			+ "<startup>\n"
			+ "	<file from='builtin' to='project' src='syscalls.c' dest='src/syscalls.c'/>\n"
			+ "	<file from='firmware' to='libraries' src='Drivers/CMSIS/core.h' dest='CMSIS/core.h'/>\n"
			+ "</startup>\n"
			+ "<component name='HAL' auto='true'>\n"
			+ "	<directory from='firmware' to='libraries' src='Drivers/HAL/Src' dest='HAL/Src' excluded='true'/>\n"
			+ "	<remove from='libraries' path='HAL/Src/x_template.c'/>\n"
			+ "	<remove from='libraries' path='HAL/Inc'/>\n"
			+ "	<file from='firmware' to='libraries' src='Drivers/HAL/Inc/hal.h' dest='HAL/Inc/hal.h'/>\n"
			+ "	<template from='firmware' to='project' src='Drivers/HAL/Inc/conf_template.h' dest='inc/conf.h'/>\n"
			+ "	<symbol name='USE_HAL'/>\n"
			+ "	<symbol name='FULL_ASSERT' user='true'/>\n"
			+ "</component>\n"
			+ "<component name='RTOS' user='true'>\n"
			+ "	<subscript from='firmware' to='libraries' src='Middlewares/Third_Party/RTOS/rtos.xml'>\n"
			+ "		<exclude path='RTOS/heap_1.c'/>\n"
			+ "	</subscript>\n"
			+ "	<file from='firmware' to='project' src='Middlewares/Third_Party/RTOS/os.h' dest='inc/os.h' excluded='true'/>\n"
			+ "	<symbol name='RTOS_DEBUG' user='true'/>\n"
			+ "	<symbol name='USE_RTOS'/>\n"
			+ "</component>\n"
			+ "<component name='BSP' user='true'>\n"
			+ "	<directory from='firmware' to='project' src='Middlewares/ST/BSP' dest='bsp'/>\n"
			+ "</component>\n"
			+ "</script>";

	/**
	 * SSubScript passes the same project for both sides to populateAll, so these project entries
	 * land in whichever project the RTOS sub-script targets.
	 */
	private static final String SUB_SCRIPT = "<script><startup>"
			+ "<file from='builtin' to='project' src='sysmem.c' dest='RTOS/sysmem.c'/>"
			+ "</startup><component name='Kernel'>"
			+ "<directory from='firmware' to='project' src='Middlewares/Third_Party/RTOS/Source' dest='RTOS/Source'/>"
			+ "</component></script>";

	/**
	 * JUnit gives each test a new empty directory, so firmware trees and script files never carry
	 * over between tests.
	 */
	@TempDir
	Path dir;

	private File fw;
	private FirmwareScript script;
	private IProject app;
	private IProject lib;

	@BeforeEach
	public void setUp() throws Exception {
		fw = dir.resolve("fw").toFile();
		for (String path : new String[] { "Drivers/CMSIS/core.h", "Drivers/HAL/Src/a.c", "Drivers/HAL/Src/sub/b.c",
				"Drivers/HAL/Src/x_template.c", "Drivers/HAL/Inc/hal.h", "Drivers/HAL/Inc/conf_template.h",
				"Middlewares/Third_Party/RTOS/os.h", "Middlewares/Third_Party/RTOS/Source/tasks.c", "Middlewares/ST/BSP/bsp.c" }) {
			// Content equals the path, so inc/conf.h later reads Drivers/HAL/Inc/conf_template.h.
			write(new File(fw, path), path);
		}
		write(new File(fw, "Middlewares/Third_Party/RTOS/rtos.xml"), SUB_SCRIPT);
		script = FirmwareScriptParser.parse(write(dir.resolve("f4_hal.xml").toFile(), SCRIPT));
		app = project("app");
		lib = project("lib");
	}

	private static File write(File file, String content) throws Exception {
		// Creates missing parents so deep paths such as Drivers/HAL/Src/sub/b.c can be written,
		// and returns the file so calls can nest inside parse.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return file;
	}

	private static IProject project(String name) throws CoreException {
		IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// The workspace outlives a single test, so a project left by an earlier test is deleted
		// with its contents.
		if (proj.exists()) {
			proj.delete(true, null);
		}
		proj.create(null);
		proj.open(null);
		return proj;
	}

	private static boolean has(IProject proj, String... paths) {
		for (String path : paths) {
			// Checks the workspace tree rather than the disk, so it passes only when the copy
			// refreshed the new resources.
			if (!proj.exists(IPath.fromPortableString(path))) {
				return false;
			}
		}
		return true;
	}

	private static String read(IProject proj, String path) throws Exception {
		// Reads through the file-system location, so content checks do not depend on the workspace
		// being refreshed.
		return Files.readString(proj.getFile(path).getLocation().toFile().toPath());
	}

	private static ArrayList<String> list(String... names) {
		return new ArrayList<String>(Arrays.asList(names));
	}

	@Test
	public void parseReadsEntriesAndRejectsMalformedFiles() throws Exception {
		assertEquals(2, script.getListStartups().get(0).getListISFile().size());
		Component hal = script.getListComponents().get(0);
		assertEquals("HAL", hal.getName());
		assertTrue(hal.isAuto());
		// HAL has no user attribute, and isSet reads a missing attribute as false.
		assertFalse(hal.isUser());
		assertInstanceOf(SDirectory.class, hal.getListSDirectories().get(0));
		assertEquals("Drivers/HAL/Src", hal.getListSDirectories().get(0).getSrcPath());
		assertEquals(2, hal.getListSRemoves().size());
		assertEquals("inc/conf.h", hal.getListSTemplates().get(0).getDestPath());
		assertEquals(List.of("USE_HAL"), hal.getListSymbols());
		assertEquals(List.of("USE_HAL", "FULL_ASSERT"), hal.getListAllSymbols());
		Component rtos = script.getListComponents().get(1);
		SSubScript subScript = rtos.getListSSubScripts().get(0);
		assertEquals("Middlewares/Third_Party/RTOS/rtos.xml", subScript.getSrcPath());
		assertEquals(List.of("RTOS/heap_1.c"), subScript.getExcluded());
		// RTOS declares RTOS_DEBUG first, yet USE_RTOS leads because getListAllSymbols puts plain
		// symbols before user ones.
		assertEquals(List.of("USE_RTOS", "RTOS_DEBUG"), rtos.getListAllSymbols());
		assertEquals(3, script.getListComponents().size());

		// An unclosed element fails in the XML parser and a missing file fails when read; both
		// must surface as a CoreException tagged with the plug-in id and naming the file.
		for (File bad : new File[] { write(dir.resolve("bad.xml").toFile(), "<script><startup>"), dir.resolve("none.xml").toFile() }) {
			CoreException e = assertThrows(CoreException.class, () -> FirmwareScriptParser.parse(bad));
			assertEquals(IMCUFirmwareConstants.PLUGIN_ID, e.getStatus().getPlugin());
			assertTrue(e.getMessage().contains(bad.getName()));
		}
	}

	@Test
	public void populateAllRoutesEveryEntry() throws Exception {
		script.populateAll(fw.getPath(), null, app, lib);
		String builtin = MCUFirmwarePlugin.getBuiltinResourcesLocation();
		assertEquals(Files.readString(new File(builtin, "syscalls.c").toPath()), read(app, "src/syscalls.c"));
		assertEquals("Drivers/HAL/Inc/conf_template.h", read(app, "inc/conf.h"));
		assertTrue(has(app, "inc/os.h", "bsp/bsp.c"));
		// Every component is populated here, user ones included; RTOS/Source reaches lib because
		// the subscript targets libraries.
		assertTrue(has(lib, "CMSIS/core.h", "HAL/Src/a.c", "HAL/Src/sub/b.c", "HAL/Inc/hal.h", "RTOS/Source/tasks.c"));
		// the removals run after the directories and before the files
		assertFalse(has(lib, "HAL/Src/x_template.c"));
		// Project entries must never reach lib, and library entries must never reach app.
		assertFalse(has(app, "CMSIS") || has(lib, "inc") || has(lib, "bsp"));
	}

	@Test
	public void populateProjectTakesSelectedAndAutoComponents() throws Exception {
		// A stale sysmem.c under src/old is written to disk and then refreshed so the workspace
		// sees it; the test expects populateProject to delete it.
		write(app.getFile("src/old/sysmem.c").getLocation().toFile(), "");
		app.refreshLocal(IProject.DEPTH_INFINITE, null);
		script.populateProject(fw.getPath(), null, list("BSP"), app);
		assertTrue(has(app, "src/syscalls.c", "inc/conf.h", "bsp/bsp.c"));
		// Only BSP is selected, so inc/os.h from RTOS stays out, while the auto HAL still brings
		// its project template.
		assertFalse(has(app, "src/old/sysmem.c") || has(app, "inc/os.h") || has(app, "CMSIS") || has(app, "HAL"));
	}

	@Test
	public void populateBareProjectTakesAutoComponents() throws Exception {
		script.populateBareProject(fw.getPath(), null, app);
		assertTrue(has(app, "src/syscalls.c", "inc/conf.h"));
		assertFalse(has(app, "bsp") || has(app, "inc/os.h") || has(app, "CMSIS"));
	}

	@Test
	public void populateLibrarySides() throws Exception {
		script.populateLibrary(fw.getPath(), null, list("RTOS"), lib);
		assertTrue(has(lib, "HAL/Src/a.c", "HAL/Inc/hal.h", "RTOS/Source/tasks.c"));
		// No startup entries are expected here, not even CMSIS/core.h, though it targets
		// libraries.
		assertFalse(has(lib, "src") || has(lib, "inc") || has(lib, "CMSIS") || has(lib, "HAL/Src/x_template.c"));

		IProject auto = project("auto");
		script.populateAutoLibrary(fw.getPath(), null, auto);
		assertTrue(has(auto, "HAL/Src/a.c"));
		assertFalse(has(auto, "RTOS") || has(auto, "inc"));

		// a sub-script populates the nested script's builtin and firmware entries
		IProject added = project("added");
		script.populateAddLibrary(fw.getPath(), null, list("RTOS"), added);
		assertTrue(has(added, "RTOS/sysmem.c", "RTOS/Source/tasks.c"));
		// Only the selected sub-script is expected, without the auto HAL; sysmem.c comes from the
		// nested startup's builtin entry.
		assertFalse(has(added, "HAL") || has(added, "inc"));
	}

	@Test
	public void symbolsAreAutoThenSelected() {
		// HAL is auto, so only its plain USE_HAL is added and FULL_ASSERT is left out; the
		// selected RTOS adds both of its symbols, plain before user.
		assertEquals(List.of("USE_HAL", "USE_RTOS", "RTOS_DEBUG"), script.getExtraSymbolList(list("RTOS")));
	}

	@Test
	public void getExcludedMapsPathsToTheirProject() throws Exception {
		Map<IProject, ArrayList<IPath>> excluded = script.getExcluded(app, lib, list("RTOS"));
		// HAL/Src comes from the excluded directory and RTOS/heap_1.c from the sub-script's
		// exclude, both under lib because both target libraries; the excluded os.h targets
		// project, so it lands under app.
		assertEquals(List.of(lib.getFolder("HAL/Src").getFullPath(), lib.getFile("RTOS/heap_1.c").getFullPath()), excluded.get(lib));
		assertEquals(List.of(app.getFile("inc/os.h").getFullPath()), excluded.get(app));
	}

	@Test
	public void librariesAndThirdPartiesByDriver() throws Exception {
		// Only user components appear: BSP, with a plain directory, as an ST library and RTOS,
		// with a sub-script, as a third party; auto HAL and plain CMSIS are in neither set.
		assertEquals(Set.of("BSP"), script.getSTLibraries());
		assertEquals(Set.of("RTOS"), script.getThirdParties());

		FirmwareScript std = FirmwareScriptParser.parse(write(dir.resolve("f4_StdPeriph.xml").toFile(), "<script>"
				+ "<component name='STD' user='true'><directory from='firmware' to='libraries' src='Libraries/Driver' dest='Driver'/></component>"
				+ "<component name='FatFs' user='true'><subscript from='firmware' to='libraries' src='Utilities/Third_Party/fat.xml'/></component>"
				+ "<component name='CMSIS'><directory from='firmware' to='libraries' src='Libraries/CMSIS' dest='CMSIS'/></component>"
				+ "</script>"));
		assertEquals(Set.of("STD"), std.getSTLibraries());
		assertEquals(Set.of("FatFs"), std.getThirdParties());
	}

	@Test
	public void toStringNamesEveryEntry() {
		String out = script.toString();
		// Each entry prints as a tab-indented line of its kind and fields; contains lets the HAL
		// directory line also carry its trailing excluded marker.
		assertTrue(out.contains("STARTUP : \n\tFILE : from builtin, to project, src syscalls.c, dest src/syscalls.c"));
		assertTrue(out.contains("COMPONENT HAL : \n\tDIRECTORY : from firmware, to libraries, src Drivers/HAL/Src, dest HAL/Src"));
		assertTrue(out.contains("\tTEMPLATE : from firmware, to project, src Drivers/HAL/Inc/conf_template.h, dest inc/conf.h"));
		assertTrue(out.contains("COMPONENT RTOS : \n\tSUBSCRIPT : from firmware, to libraries, src Middlewares/Third_Party/RTOS/rtos.xml"));
		assertTrue(out.contains("COMPONENT BSP : "));
	}

	@Test
	public void additionalLocationWinsAndMissingSourceIsLogged() throws Exception {
		File extra = write(dir.resolve("extra/syscalls.c").toFile(), "extra").getParentFile();
		script.populateBareProject(fw.getPath(), new String[] { extra.getPath() }, app);
		// The additional location is searched before the builtin folder, so its syscalls.c wins.
		assertEquals("extra", read(app, "src/syscalls.c"));

		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		// The listener collects every status logged during the run and is removed in finally so
		// later tests cannot feed it.
		Platform.addLogListener(listener);
		try {
			FirmwareScriptParser.parse(write(dir.resolve("missing.xml").toFile(), "<script><startup>"
					+ "<file from='firmware' to='project' src='nowhere.h' dest='inc/nowhere.h'/>"
					+ "<file from='builtin' to='project' src='nowhere.c' dest='src/nowhere.c'/>"
					+ "<file from='firmware' to='project' src='Drivers/HAL/Inc/hal.h' dest='inc/hal.h'/>"
					+ "</startup></script>")).populateAll(fw.getPath(), null, app, lib);
		} finally {
			Platform.removeLogListener(listener);
		}
		// hal.h is still copied after the two failed entries, since each failure is logged and
		// skipped rather than thrown.
		assertTrue(has(app, "inc/hal.h"));
		assertFalse(has(app, "inc/nowhere.h") || has(app, "src/nowhere.c"));
		// One error per missing source, firmware and builtin alike.
		assertEquals(2, logged.size());
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertEquals(IMCUFirmwareConstants.PLUGIN_ID, logged.get(0).getPlugin());
	}

}
