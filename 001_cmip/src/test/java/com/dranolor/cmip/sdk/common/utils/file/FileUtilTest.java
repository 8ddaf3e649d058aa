/*
 * Exercises FileUtil on real files under a JUnit temporary folder: zipping a folder tree, Base64
 * round trips, PDF encryption and decryption, image and multi-page TIFF to PDF, and decoding
 * content into configured folders. PDFs are checked by reopening them with PdfReader, and zips by
 * reading their entries back. Two tests touch process-wide state, the user.dir property and
 * folders from ResourcePath, so they restore or delete what they change.
 */
package com.dranolor.cmip.sdk.common.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Black 40×20 RGB image reused for every picture the tests write.
	 */
	private static final BufferedImage IMAGE = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);

	private String png(String name) throws Exception {
		File file = new File(tmp.getRoot(), name);
		ImageIO.write(IMAGE, "png", file);
		return file.getPath();
	}

	/**
	 * One-page PDF built with Imgs2Pdf, whose success is asserted first.
	 */
	private String pdf() throws Exception {
		String pdf = new File(tmp.getRoot(), "plain.pdf").getPath();
		assertTrue(FileUtil.Imgs2Pdf(new String[] { png("a.png") }, pdf));
		return pdf;
	}

	/** Fails unless the PDF opens with the password and only with it. */
	private static void assertEncrypted(String pdf, String password) throws Exception {
		try {
			// An unencrypted file would open here and reach fail; any exception other than
			// BadPasswordException also fails the test.
			new PdfReader(pdf).close();
			fail(pdf + " opened without a password");
		} catch (BadPasswordException expected) {
		}
		// getBytes uses the platform charset, which gives the same bytes for ASCII passwords such
		// as "secret".
		new PdfReader(pdf, password.getBytes()).close();
	}

	@Test
	public void files2ZipZipsTheFolderAndRemovesIt() throws Exception {
		File dir = tmp.newFolder("out");
		Files.write(new File(dir, "a.txt").toPath(), "first".getBytes());
		Files.write(new File(dir, "b.txt").toPath(), "second".getBytes());
		// Two subfolders, each holding a same-named c.txt, check that entry names keep their
		// folder.
		for (String sub : new String[] { "x", "y" }) {
			new File(dir, sub).mkdir();
			Files.write(new File(dir, sub + "/c.txt").toPath(), sub.getBytes());
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(zip)) {
			// With an empty prefix, entry names are relative to dir, e.g. "x/c.txt".
			FileUtil.Files2Zip(dir, zos, "");
		}
		List<String> names = new ArrayList<String>();
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()))) {
			for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
				names.add(e.getName());
			}
		}
		// Entry order follows the folder listing, which is not defined, so names are sorted before
		// comparing.
		names.sort(null);
		assertEquals("[a.txt, b.txt, x/c.txt, y/c.txt]", names.toString());
		// Files2Zip removes the source folder once it is zipped.
		assertFalse(dir.exists());
	}

	@Test
	public void base64EncodingThenDecodingGivesTheBytesBack() throws Exception {
		byte[] bytes = new byte[5000];
		// The fixed seed gives the same bytes on every run; 5000 = 3×1666 + 2, so the encoded text
		// is 6668 characters long and ends in one '=' pad.
		new java.util.Random(1).nextBytes(bytes);
		File source = tmp.newFile();
		Files.write(source.toPath(), bytes);
		File copy = new File(tmp.getRoot(), "copy");
		assertTrue(FileUtil.Base64DecodingFile(FileUtil.Base64EncodingFile(source.getPath()), copy.getPath()));
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void encryptThenDecryptPdf() throws Exception {
		String source = pdf();
		String encrypted = new File(tmp.getRoot(), "enc.pdf").getPath();
		String decrypted = new File(tmp.getRoot(), "dec.pdf").getPath();
		assertTrue(FileUtil.encryptPDF(source, "secret", encrypted));
		// encryptPDF deletes its unencrypted source.
		assertFalse(new File(source).exists());
		assertEncrypted(encrypted, "secret");
		assertTrue(FileUtil.decryptPDF(encrypted, "secret", decrypted));
		PdfReader reader = new PdfReader(decrypted);
		// The decrypted copy opens without a password and carries no encryption.
		assertFalse(reader.isEncrypted());
		reader.close();
	}

	@Test
	public void imagesAndTiffPagesBecomePdfPages() throws Exception {
		String pdf = new File(tmp.getRoot(), "imgs.pdf").getPath();
		assertTrue(FileUtil.Imgs2Pdf(new String[] { png("a.png"), png("b.png"), png("c.png") }, pdf));
		assertEquals(3, new PdfReader(pdf).getNumberOfPages());

		File tiff = new File(tmp.getRoot(), "two.tif");
		// next throws NoSuchElementException when ImageIO has no TIFF writer registered.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(tiff)) {
			writer.setOutput(ios);
			writer.prepareWriteSequence(null);
			writer.writeToSequence(new IIOImage(IMAGE, null, null), null);
			// The second frame is 30×60, so the two pages differ in size.
			writer.writeToSequence(new IIOImage(new BufferedImage(30, 60, BufferedImage.TYPE_INT_RGB), null, null), null);
			writer.endWriteSequence();
		}
		String tiffPdf = new File(tmp.getRoot(), "tiff.pdf").getPath();
		assertTrue(FileUtil.Tiff2Pdf(tiff.getPath(), tiffPdf));
		PdfReader reader = new PdfReader(tiffPdf);
		// Width is pixels times 72 and height is pixels times 65: page one is 40×72 = 2880 by
		// 20×65 = 1300, and page two is 30×72 = 2160 by 60×65 = 3900.
		assertEquals(2, reader.getNumberOfPages());
		// each page is its own image's size (at 1 dpi: 72 and 65 points a pixel)
		assertEquals("2880.0x1300.0 2160.0x3900.0", reader.getPageSize(1).getWidth() + "x" + reader.getPageSize(1).getHeight() + " "
				+ reader.getPageSize(2).getWidth() + "x" + reader.getPageSize(2).getHeight());
	}

	@Test
	public void codeToFileWritesAnEncryptedPdf() throws Exception {
		// The Base64 text of a freshly made one-page PDF.
		String code = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(pdf()).toPath()));
		String userDir = System.getProperty("user.dir");
		// user.dir is pointed at a new folder and restored in finally, so anything codeToFile
		// places relative to it stays in the temporary tree.
		System.setProperty("user.dir", tmp.newFolder("web").getPath());
		try {
			String path = FileUtil.codeToFile(code);
			// The written file must open only with the password configured under mip.pdfpassword.
			assertEncrypted(path, ResourcePath.getInstance().get("mip.pdfpassword"));
			// Exactly one file is left in the output folder: the encrypted one.
			assertEquals(1, new File(path).getParentFile().list().length);
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}

	@Test
	public void byteToFileAndCodeToFileDocWriteUnderTheConfiguredFolders() throws Exception {
		String pdfDir = ResourcePath.getInstance().get("pdf");
		// Pins the configured pdf folder, so this test depends on the resource settings and writes
		// outside the temporary folder; the finally block deletes both files.
		assertEquals("/tmp/cmip/pdf", pdfDir);
		// byteToFile copies the stream into a new file in the folder configured under the given
		// key and returns its path.
		File pdf = new File(FileUtil.byteToFile(new ByteArrayInputStream("pdf bytes".getBytes()), "pdf"));
		// codeToFileDoc decodes the Base64 text into a new file in the folder configured under
		// "doc".
		File doc = new File(FileUtil.codeToFileDoc(Base64.getEncoder().encodeToString("doc text".getBytes())));
		try {
			assertEquals(new File(pdfDir), pdf.getParentFile());
			assertEquals("pdf bytes", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8));
			assertEquals(new File(ResourcePath.getInstance().get("doc")), doc.getParentFile());
			assertEquals("doc text", new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));
		} finally {
			pdf.delete();
			doc.delete();
		}
	}
}
