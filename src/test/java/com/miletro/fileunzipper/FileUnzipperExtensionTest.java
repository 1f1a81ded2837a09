/*
 * Tests the unzip functions against real files in a JUnit temporary folder and reads each result
 * as the status event the extension sends. zip builds an archive from name and text pairs, and
 * read loads a file back as UTF-8. Each test calls a function by name through Air and then takes
 * the next event with Air.nextEvent.
 */
package com.miletro.fileunzipper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.Air;

@RunWith(RobolectricTestRunner.class)
public class FileUnzipperExtensionTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A field initializer, so each test instance gets its own context from Air.context.
     */
    private final FREContext context = Air.context(new FileUnzipperExtension(), "");

    private File zip(String... namesAndTexts) throws Exception {
        File file = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments are taken as pairs of entry name and text, so the loop steps by two and
            // callers pass an even count.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void unzipExtractsEveryEntryAndSkipsOnesThatLeaveTheFolder() throws Exception {
        File target = new File(temp.getRoot(), "target");
        // Two entries stay inside target. ../escaped.txt climbs to the parent folder, and
        // ../targetx/sibling.txt reaches a sibling whose name begins with target, which a check by
        // string prefix alone would accept.
        File zip = zip("levels/1.txt", "one", "top.txt", "top", "../escaped.txt", "out", "../targetx/sibling.txt", "out");

        assertTrue(Air.call(context, "isSupported").getAsBool());
        Air.call(context, "unzip", zip.getPath(), target.getPath());

        // Skipped entries do not turn the result into an error: the event is still UNZIP_COMPLETE
        // with an empty level.
        assertArrayEquals(new String[] {"FileUnzipperEvent.UNZIP_COMPLETE", ""}, Air.nextEvent(context));
        assertEquals("one", read(new File(target, "levels/1.txt")));
        assertEquals("top", read(new File(target, "top.txt")));
        assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
        assertFalse(new File(temp.getRoot(), "targetx").exists());
    }

    @Test
    public void aDamagedZipOrAMissingFileSendsUnzipError() throws Exception {
        byte[] whole = Files.readAllBytes(zip("a.txt", "some text in the archive").toPath());
        File damaged = temp.newFile();
        // Three failures are tried in turn: the first half of a valid archive, the full archive
        // with one middle byte changed by XOR, and a path with no file. All three report
        // ZIP_CORRUPTED.
        Files.write(damaged.toPath(), Arrays.copyOf(whole, whole.length / 2));

        Air.call(context, "unzip", damaged.getPath(), temp.getRoot().getPath());
        assertArrayEquals(new String[] {"FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.ZIP_CORRUPTED"}, Air.nextEvent(context));
        whole[whole.length / 2] ^= 0x55;
        Files.write(damaged.toPath(), whole);
        Air.call(context, "unzip", damaged.getPath(), temp.getRoot().getPath());
        assertArrayEquals(new String[] {"FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.ZIP_CORRUPTED"}, Air.nextEvent(context));

        Air.call(context, "unzip", new File(temp.getRoot(), "none.zip").getPath(), temp.getRoot().getPath());
        assertArrayEquals(new String[] {"FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.ZIP_CORRUPTED"}, Air.nextEvent(context));
    }

    @Test
    public void unzipPreinstalledExtractsAZipFromTheAppsAssets() throws Exception {
        File target = new File(temp.getRoot(), "preinstalled");

        // preinstalled.zip is an asset name rather than a file path, and it is expected to hold
        // levels/1.txt with one line.
        Air.call(context, "unzipPreinstalled", "preinstalled.zip", target.getPath());

        assertEquals("FileUnzipperEvent.UNZIP_COMPLETE", Air.nextEvent(context)[0]);
        assertEquals("level one\n", read(new File(target, "levels/1.txt")));

        Air.call(context, "unzipPreinstalled", "absent.zip", target.getPath());
        // A missing asset reports DEVICE_OUT_OF_SPACE, unlike a missing file path, which reports
        // ZIP_CORRUPTED.
        assertArrayEquals(new String[] {"FileUnzipperEvent.UNZIP_ERROR", "FileUnzipperError.DEVICE_OUT_OF_SPACE"}, Air.nextEvent(context));
    }

    @Test
    public void removeAssetsFilePathDeletesTheFolderWithItsContents() throws Exception {
        File folder = temp.newFolder("assets", "nested");
        Files.write(new File(folder, "file.txt").toPath(), new byte[] {1});

        // The folder removed holds a nested folder with a file, so deleting it requires going
        // through the whole tree.
        Air.call(context, "removeAssetsFilePath", new File(temp.getRoot(), "assets").getPath());

        assertArrayEquals(new String[] {"FileUnzipperEvent.REMOVE_COMPLETE", ""}, Air.nextEvent(context));
        assertFalse(new File(temp.getRoot(), "assets").exists());
    }
}
