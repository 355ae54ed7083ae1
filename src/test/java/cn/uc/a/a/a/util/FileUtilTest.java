package cn.uc.a.a.a.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import cn.uc.sdk.log.StorageLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Both SDK file utilities (cn.uc.a.a.a.util and cn.uc.gamesdk.util) and the storage location. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void unzipMakesTheFoldersOfEntriesThatTheArchiveDoesNotList() throws Exception {
		// as in an apk: files in sub-folders, no entries of their own for the folders
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("lib/armeabi/libgame.so"));
		out.write("so".getBytes());
		out.close();
		File a = folder.newFolder("a");
		File b = folder.newFolder("b");

		assertTrue(FileUtil.unzip(new ByteArrayInputStream(zip.toByteArray()), a.getPath(), null));
		assertTrue(cn.uc.gamesdk.util.FileUtil.unzipStream(new ByteArrayInputStream(zip.toByteArray()), b.getPath(), null));
		assertEquals("so", read(new File(a, "lib/armeabi/libgame.so")));
		assertEquals("so", read(new File(b, "lib/armeabi/libgame.so")));
	}

	@Test
	public void createFileInAFolderThatExists() throws Exception {
		File dir = folder.newFolder("logs");

		assertTrue(FileUtil.createFileIfMissing(dir.getPath(), new File(dir, "a.log").getPath()));
		assertTrue(cn.uc.gamesdk.util.FileUtil.createFile(dir.getPath(), new File(dir, "b.log").getPath()));
		assertTrue(new File(dir, "a.log").isFile());
		assertTrue(new File(dir, "b.log").isFile());
	}

	@Test
	public void copyDirectoryWithoutOverwriteKeepsTheFilesThere() throws Exception {
		File from = folder.newFolder("from", "sub");
		Files.write(new File(from, "a.txt").toPath(), "new".getBytes());
		File to = folder.newFolder("to", "sub");
		Files.write(new File(to, "a.txt").toPath(), "old".getBytes());

		assertTrue(FileUtil.copyDirectory(from.getParent(), to.getParent(), false));
		assertEquals("old", read(new File(to, "a.txt")));
	}

	@Test
	public void internalLocationIsTheFilesFolderWhileTheSdcardIsMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		Context context = RuntimeEnvironment.getApplication();

		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), StorageUtil.getDefaultPath());
		assertEquals(context.getFilesDir().getPath(), StorageUtil.getPath(context, StorageLocation.INTERNAL));
	}
}
