package cn.uc.gamesdk.dex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.util.crypto.SecurityUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xmlpull.v1.XmlPullParserException;

public class JarEntryParserTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String entryXml(String command) throws Exception {
		File file = folder.newFile(command + ".xml");
		Files.write(file.toPath(), SecurityUtil.encrypt("<project ve=\"3.5.0\"><entry name=\"svc\" entryclass=\"a.B\""
				+ " entryjar=\"svc.jar\"/><jarApi name=\"" + command + "\" entry=\"svc\"/></project>"));
		return file.getPath();
	}

	@Test
	public void refusesAnEntryXmlThatNamesAnUnknownCommand() throws Exception {
		JarEntryParser parser = new JarEntryParser();
		parser.parse(entryXml("Login"));
		assertEquals("svc", parser.getCommandJars().get(Commands.Login));
		try {
			parser.parse(entryXml("Teleport"));
			fail("an unknown command was accepted");
		} catch (XmlPullParserException expected) {
		}
	}
}
