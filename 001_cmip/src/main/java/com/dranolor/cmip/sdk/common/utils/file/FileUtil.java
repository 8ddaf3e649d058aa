/*
 * Static helpers for local files: they copy streams and files, convert between files, bytes and
 * Base64, zip a directory tree while deleting it, encrypt and decrypt PDFs, and build PDFs from
 * images or TIFF pages. The class keeps no state besides its logger and the LENGTH buffer size, so
 * its methods may be called in any order. Several methods take their output folder or PDF password
 * from ResourcePath configuration, and codeToFile chains Base64DecodingFile into encryptPDF.
 * Failures are handled per method: some are logged and reported as false, null or "", others are
 * wrapped in OtherException.
 */
package com.dranolor.cmip.sdk.common.utils.file;

import com.dranolor.cmip.sdk.common.exception.OtherException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;
import com.itextpdf.text.pdf.codec.TiffImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class FileUtil {

	/**
	 * Size in bytes (8 KiB) of the read buffer used by every chunked copy loop in this class.
	 */
	public static final int LENGTH = 8192;
	private static Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * Converts a String of file path to file
	 * 
	 * @param tempPath
	 * @return
	 */
	public static File Path2File(String tempPath) throws OtherException {
		// Creates an empty file when the path is missing; a bare file name has no parent folder to
		// create.
		File file = new File(tempPath);
		// A path that already exists is returned untouched, whether it names a file or a
		// directory.
		if (!file.exists()) {
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				logger.error("\u6839\u636e\u8def\u5f84\u521b\u5efa\u6587\u4ef6\u5939\u6709\u8bef", e);
				throw new OtherException("OHTER_IO_001", null, e);
			}
		}
		return file;
	}

	/**
	 * copy the file
	 * 
	 * @param f1
	 * @param f2
	 * @throws OtherException
	 */
	public static void fileCopy(File f1, File f2) throws OtherException {
		// Both streams start as null so the finally block closes only the ones that were actually
		// opened.
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(f1);
			byte[] buffer = new byte[LENGTH];
			int num = 0;
			// FileOutputStream creates f2 or truncates it, so any earlier content of the target is
			// replaced.
			out = new FileOutputStream(f2);

			// read returns the number of bytes filled, so writing only num bytes keeps a short
			// final chunk from carrying stale buffer bytes.
			while ((num = in.read(buffer)) != -1) {
				out.write(buffer, 0, num);
				out.flush();
			}
		} catch (IOException e) {
			 logger.error("fileCopy error",e);
			throw new OtherException("OHTER_IO_001", null, e);
		} finally {
			// Each stream is closed in its own try, so a failure closing out is logged and in is
			// still closed.
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException ex) {
				logger.error("fileCopy \u5173\u95ed\u6d41 error",ex);
			}
			try {
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (IOException ex) {
				logger.error("fileCopy \u5173\u95ed\u6d41 error",ex);
			}

		}
	}

	/**
	 * create the directory
	 */

	public static boolean mkDir(String dirName) {
		// Returns true only if the path ends up as a directory; an existing plain file gives
		// false, and so does a failed mkdirs.
		File d = new File(dirName);
		if (d.exists()) {
			if (d.isDirectory())
				return true;
			else
				return false;
		} else {
			if (d.mkdirs()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the part after the first "/", not the last: "a/b/c.txt" gives "b/c.txt", and a path
	 * with no "/" gives "".
	 */
	public static String getNameFromPath(String path) {
		String name = "";
		int start = path.indexOf("/");
		if (start > -1) {
			name = path.substring(start + 1);
		}
		return name;
	}

	/**
	 * Writes the whole stream to tempPath and returns that file, or returns null for a null
	 * stream; fis is closed here in every case.
	 */
	public static File Io2File(String tempPath, InputStream fis) throws OtherException {
		File tempFile;
		FileOutputStream fileos = null;
		try {
			if (fis != null) {
				tempFile = new File(tempPath);
				// A bare file name has no parent, so the null check skips folder creation for it.
				if(tempFile.getParentFile()!=null)
				tempFile.getParentFile().mkdirs();
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
			
				byte[] buf = new byte[LENGTH];
				int len = 0;
				fileos = new FileOutputStream(tempFile);

				while ((len = fis.read(buf)) != -1) {
					fileos.write(buf, 0, len);
					fileos.flush();
				}
				return tempFile;
			} else {
				return null;
			}
		} catch (IOException e) {
			logger.error("\u6839\u636e\u6587\u4ef6\u8def\u5f84\u4e0e\u6d41\u751f\u521b\u5efa\u6587\u4ef6\u6709\u8bef", e);
			throw new OtherException("OHTER_IO_004", e);
		} finally {

			try {
				if(fis!=null)
				fis.close();
			} catch (IOException ex) {
				logger.error("\u6839\u636e\u6587\u4ef6\u8def\u5f84\u4e0e\u6d41\u751f\u521b\u5efa\u6587\u4ef6 \u5173\u95ed\u6570\u636e\u6d41 \u6709\u8bef", ex);
			}
			try {
				if(fileos!=null)
				fileos.close();
			} catch (IOException ex) {
				logger.error("\u6839\u636e\u6587\u4ef6\u8def\u5f84\u4e0e\u6d41\u751f\u521b\u5efa\u6587\u4ef6 \u5173\u95ed\u6570\u636e\u6d41 \u6709\u8bef", ex);
			}
		}

	}

	/**
	 * File to byte[]
	 * 
	 * @param file
	 * @return
	 * @throws OtherException
	 */
	public static byte[] File2Byte(File file) throws OtherException {
		// Reads the whole file into memory and returns its bytes; any failure, including a missing
		// file, becomes an OtherException.
		byte[] ret = null;

		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {

			in = new FileInputStream(file);
			long length = file.length();
			// The file length only sizes the initial buffer, capped at Integer.MAX_VALUE so the
			// int cast cannot wrap to a negative capacity.
			length = length > Integer.MAX_VALUE ? Integer.MAX_VALUE : length;
			out = new ByteArrayOutputStream((int) (length));

			byte[] temp = new byte[LENGTH];
			int size = 0;
			while ((size = in.read(temp)) != -1) {
				out.write(temp, 0, size);
			}
			// The streams are closed here on success and again in finally; the nulling in finally
			// keeps the second close from running twice on failure paths.
			in.close();
			ret = out.toByteArray();
			out.close();
			return ret;
		} catch (Exception e) {
			logger.error("\u628a\u6587\u4ef6\u8f6c\u6362\u4e3a\u4e8c\u8fdb\u5236\u6570\u7ec4\u6709\u8bef",e);
			throw new OtherException(e);
		} finally {
			try {
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (IOException ex) {
				logger.error("\u628a\u6587\u4ef6\u8f6c\u6362\u4e3a\u4e8c\u8fdb\u5236\u6570\u7ec4,\u5173\u95ed\u6570\u636e\u6d41\u6709\u8bef", ex);
			}
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException ex) {
				logger.error("\u628a\u6587\u4ef6\u8f6c\u6362\u4e3a\u4e8c\u8fdb\u5236\u6570\u7ec4,\u5173\u95ed\u6570\u636e\u6d41\u6709\u8bef", ex);
			}
		}
	}

	/**
	 * Files to zip File
	 * 
	 * @param dirFile
	 * @param zos
	 * @throws OtherException
	 */
	public static void Files2Zip(File dirFile, ZipOutputStream zos, String path) throws OtherException {
		// Walks the tree depth first and deletes each file after zipping it and each directory
		// after its children, so the source tree is consumed. path is the entries' folder in the
		// zip: "" for the top, then "sub/" and so on.
		try {
			// A path that does not exist adds nothing and throws nothing.
			if (dirFile.exists()) {
				if (dirFile.isDirectory()) {
					File[] files = dirFile.listFiles();
					for (File file : files) {
						// Example: called on "out" with path "", out/a.txt becomes entry "a.txt"
						// and out/sub/b.txt becomes "sub/b.txt".
						Files2Zip(file, zos, file.isDirectory() ? path + file.getName() + "/" : path);
					}
					// Children are handled first so the directory is empty, and deletable, by the
					// time this line runs.
					dirFile.delete();
				} else {
					File2Zip(dirFile, zos, path);
				}
			}
		} catch (OtherException e) {
			logger.error("\u628a\u6587\u4ef6\u5939\u538b\u7f29\u6210\u538b\u7f29\u5305\uff0c\u5e76\u5220\u9664\u539f\u4e34\u65f6\u6587\u4ef6 \u6709\u8bef ", e);
			throw new OtherException("\u538b\u7f29\u6587\u4ef6\u51fa\u9519",e);
		}
	}

	/**
	 * Adds a single file to the zip stream and deletes it
	 * 
	 * @param tempFile
	 * @param zos
	 */
	public static void File2Zip(File tempFile, ZipOutputStream zos, String path) throws OtherException {
		// Copies one file into the current zip entry and then deletes the source file; the entry
		// is left open for the caller's stream.
		int nNumber = 0;
		FileInputStream in = null;
		try {

			// The entry is the file name under its folder in the zip.
			zos.putNextEntry(new ZipEntry(path + tempFile.getName()));

			in = new FileInputStream(tempFile);
			byte[] buffer = new byte[LENGTH];

			while ((nNumber = in.read(buffer)) != -1) {
				zos.write(buffer, 0, nNumber);
				zos.flush();
			}
			// The file is deleted only after its bytes have been written, so a read failure leaves
			// the source in place.
			tempFile.delete();
		} catch (Exception e) {
			logger.error("\u538b\u7f29\u6587\u4ef6\u6709\u8bef", e);
			throw new OtherException("\u538b\u7f29\u6587\u4ef6\u51fa\u9519",e);
		} finally {

			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				logger.error("\u628a\u6587\u4ef6\u5939\u538b\u7f29\u6210\u538b\u7f29\u5305\uff0c\u5e76\u5220\u9664\u539f\u4e34\u65f6\u6587\u4ef6 \u6709\u8bef ", e);
			}
		}
	}


	/**
	 * Base64encoding the file
	 * 
	 * @param filePath
	 * @return
	 */
	public static String Base64EncodingFile(String filePath) {
		// Returns null both for a missing file and for a read error.
		FileInputStream fis = null;
		byte[] buff = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}
			// The buffer is sized to the file length, cast to int.
			buff = new byte[(int) file.length()];

			fis = new FileInputStream(file);

			fis.read(buff);

			// The MIME encoder breaks the output into lines with line separators rather than one
			// continuous string.
			return Base64.getMimeEncoder().encodeToString(buff);
		} catch (IOException ex) {
			logger.error("\u8f6c\u7801\u6587\u4ef6\u6709\u8bef", ex);
			return null;
		} finally {

			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			} catch (IOException ex) {
				logger.error("\u8f6c\u7801\u6587\u4ef6\uff0c\u5173\u95ed\u6570\u636e\u6d41\u5f02\u5e38", ex);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Decodes a base64 string and writes it to the file
	 * 
	 * @param code
	 * @param filePath
	 * @return
	 */
	public static boolean Base64DecodingFile(String code, String filePath) {
		FileOutputStream fos = null;
		// A null code returns false before any file is opened.
		if (null == code) {
			return false;
		}
		try {
			// The MIME decoder skips line separators, so output of Base64EncodingFile decodes back
			// to the same bytes.
			byte[] buff = Base64.getMimeDecoder().decode(code);

			// The target file is created or overwritten.
			fos = new FileOutputStream(filePath);
			fos.write(buff);

		} catch (IOException ex) {
			logger.error("\u8f6c\u7801base64\u5f02\u5e38", ex);
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				logger.error("\u8f6c\u7801base64,\u5173\u95ed\u6570\u636e\u6d41\u5f02\u5e38", ex);
				ex.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Copies the stream into the file
	 * 
	 * @param is
	 * @param filePath
	 * @return
	 */
	public static boolean byteCopyFile(InputStream is, String filePath) {
		// is is read to its end but never closed here; the caller keeps ownership of it.
		FileOutputStream fos = null;
		if (null == is) {
			return false;
		}
		try {

			fos = new FileOutputStream(filePath);
			byte[] buff = new byte[LENGTH];
			int nNumber;
			// The loop stops when read returns 0 or -1.
			while ((nNumber = is.read(buff)) > 0) {
				fos.write(buff, 0, nNumber);
			}
			return true;
		} catch (IOException ex) {
			logger.error("\u5199\u6587\u4ef6\u51fa\u9519", ex);
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				logger.error("\u5173\u95ed\u6d41\u51fa\u9519", ex);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 将二进制写入pdf文件
	 * 
	 * @param code
	 * @param filePath
	 * @return
	 */
	public static boolean WriteFile(byte[] code, String filePath) {

		// Writes all of code to filePath, replacing any existing content; returns false for null
		// input or an I/O error.
		FileOutputStream fos = null;
		if (code == null) {
			return false;
		}
		try {
			fos = new FileOutputStream(filePath);
			fos.write(code);
		} catch (IOException ex) {
			logger.error("\u5c06\u4e8c\u8fdb\u5236\u5199\u5165pdf\u6587\u4ef6\u5f02\u5e38", ex);
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				logger.error("\u5c06\u4e8c\u8fdb\u5236\u5199\u5165pdf\u6587\u4ef6\u5f02\u5e38,\u5173\u95ed\u6570\u636e\u6d41\u5f02\u5e38", ex);
				ex.printStackTrace();
			}
		}
		return true;
	}

	/*
	 * Get the extension of a file.
	 */
	public static String getExtension(File file) {
		// Example: "Report.PDF" gives "pdf"; ".bashrc" and "name." give "" because the dot must be
		// neither first nor last.
		String ext = "";

		String name = file.getName();

		int i = name.lastIndexOf('.');

		if (i > 0 && i < name.length() - 1) {
			ext = name.substring(i + 1).toLowerCase();

		}
		return ext.toLowerCase();
	}

	/*
	 * Get the name of a file.
	 */
	public static String getFileName(File file) {
		// Uses the same dot rule as getExtension: "a.b.txt" gives "a.b", while ".bashrc", "name."
		// and "name" give null.
		String fileName = null;

		String name = file.getName();

		int i = name.lastIndexOf('.');

		if (i > 0 && i < name.length() - 1) {
			fileName = name.substring(0, i);

		}
		return fileName;
	}

	/**
	 * 加密PDF文件
	 * 
	 * @param filePath
	 * @param password
	 * @param encryptFilePath
	 * @return
	 * @throws OtherException
	 */
	public static boolean encryptPDF(String filePath, String password, String encryptFilePath) throws OtherException {

		// Encrypts filePath into encryptFilePath using the password as both user and owner
		// password; a null password writes nothing and returns false.
		boolean result = false;

		try {

			if (password != null) {
				// password.getBytes() encodes with the platform default charset, so the same
				// password text gives different bytes on hosts with different default charsets.
				PdfEncryptor.encrypt(new PdfReader(filePath), new FileOutputStream(encryptFilePath),
						password.getBytes(), password.getBytes(), 2068, true);
				result = true;
			}

		} catch (Exception e) {
			logger.error("\u52a0\u5bc6pdf\u6587\u4ef6\u5f02\u5e38", e);
			throw new OtherException("BIZ_012", null, e);
		} finally {
			// The finally block deletes the source file on every path: after success, after an
			// exception, and when the password is null.
			File tempfile = null;
			try {
				tempfile = new File(filePath);
			} finally {
				if (null != tempfile) {
					tempfile.delete();
				}

			}
		}
		return result;
	}

	/**
	 * 解密
	 * 
	 * @param filePath
	 * @param password
	 * @param decryptFilePath
	 * @return
	 */
	public static boolean decryptPDF(String filePath, String password, String decryptFilePath) {

		// Opens filePath with password and re-saves it through PdfStamper to decryptFilePath; any
		// failure is logged and returns false rather than throwing.
		boolean result = false;
		try {

			if (password != null) {
				PdfReader reader = new PdfReader(filePath, password.getBytes());
				PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(decryptFilePath));
				stamper.close();
				result = true;
			}

		} catch (Exception e) {
			logger.error("\u89e3\u5bc6pdf\u5f02\u5e38", e);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Converts a multi-page TIFF into a PDF
	 * 
	 * @param tiffFile
	 * @param pdfFile
	 * @return
	 */
	public static boolean Tiff2Pdf(String tiffFile, String pdfFile) {
		// Starts at Letter size with zero margins; each page is resized per image before it is
		// started.
		Document document = new Document(PageSize.LETTER, 0, 0, 0, 0);
		int comps = 0;
		try {

			FileOutputStream fos = new FileOutputStream(pdfFile);
			PdfWriter writer = PdfWriter.getInstance(document, fos);
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			RandomAccessFileOrArray ra = null;
			try {
				ra = new RandomAccessFileOrArray(tiffFile);
				// Page count is read first; if the TIFF cannot be opened or parsed, both streams
				// are closed and false is returned.
				comps = TiffImage.getNumberOfPages(ra);
			} catch (IOException e) {
				logger.error("Tiff\u8f6c\u4e3aPdf,\u83b7\u53d6\u9875\u7801\u91cf\u5f02\u5e38", e);
				if (ra != null) {
					ra.close();
				}
				fos.close();
				return false;
			}
			for (int c = 0; c < comps; ++c) {
				try {
					// TIFF pages are numbered from 1, hence c + 1.
					Image img = TiffImage.getTiffImage(ra, c + 1);
					if (img != null) {
						// Scales to 7200/dpi percent horizontally and 6500/dpi vertically: at 200
						// dpi that is 36% and 32.5%, so a 1700-pixel-wide page becomes 612 points
						// wide.
						img.scalePercent(7200f / img.getDpiX(), 6500f / img.getDpiY());

						// As in Imgs2Pdf, the size is set before newPage(), so each page matches
						// its image.
						document.setPageSize(new Rectangle(img.getScaledWidth(), img.getScaledHeight()));
						document.newPage();

						img.setAbsolutePosition(0, 0);
						cb.addImage(img);
					}
				} catch (DocumentException e) {
					logger.error("Tiff\u8f6c\u4e3aPdf\u5f02\u5e38", e);
				}

			}
			ra.close();
			document.close();
			return true;
		} catch (DocumentException e) {
			logger.error("Tiff\u8f6c\u4e3aPdf\u5f02\u5e38", e);
			return false;
		} catch (IOException e) {
			logger.error("Tiff\u8f6c\u4e3aPdf\u5f02\u5e38", e);
			return false;
		}
	}

	/**
	 * Converts through an external tool whose path comes from the "pdfExePath" setting, run
	 * through cmd /c; a missing input file returns false at once.
	 */
	public static boolean Tiff2PdfByExe(String tiffFile, String pdfFile) {
		File temfile = new File(tiffFile);
		if (!temfile.exists()) {
			return false;
		}
		Runtime runtime = Runtime.getRuntime();

		try {

			StringBuffer command = new StringBuffer();
			command.append("cmd /c ");
			command.append(ResourcePath.getInstance().get("pdfExePath") + " ");
			command.append(" ");
			command.append(tiffFile);
			command.append(" ");
			command.append(pdfFile);

			// Success is judged by the TIFF's own path with its extension replaced: "C:/in/a.tif"
			// gives "C:/in/a.pdf". A path with no dot makes substring throw, and the catch turns
			// that into false.
			String targetFile = tiffFile.substring(0, tiffFile.lastIndexOf('.')) + ".pdf";
			Process process = runtime.exec(command.toString());
			// Starts the tool once, then checks up to 5 times, waiting up to 10 s on the tool before
			// each, so it can block for about 50 s; a tool still running then is stopped.
			for (int index = 5; index >= 1; index--) {
				process.waitFor(10, TimeUnit.SECONDS);
				if (new File(targetFile).exists()) {
					return true;
				}
			}
			process.destroy();

		} catch (Exception e) {
			logger.error("Tiff2PdfByExe error",e);
		}
		return false;

	}

	/**
	 * 多图转PDF
	 * 
	 * @param imgFiles
	 * @param pdfFile
	 */
	public static boolean Imgs2Pdf(String[] imgFiles, String pdfFile) {
		// Each image gets its own page sized to the image's width and height.
		Document document = new Document(PageSize.LETTER, 0, 0, 0, 0);
		try {

			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
			document.open();
			PdfContentByte cb = writer.getDirectContent();

			// Images that cannot be read or added are logged and skipped, so true only means the
			// PDF was opened and closed.
			for (int c = 0; c < imgFiles.length; ++c) {

				try {
					Image img = Image.getInstance(imgFiles[c]);
					if (img != null) {
						document.setPageSize(new Rectangle(img.getWidth(), img.getHeight()));
						document.newPage();
						img.setAbsolutePosition(0, 0);

						cb.addImage(img);
					}
				} catch (DocumentException e) {
					logger.error("Imgs2Pdf error",e);
				} catch (MalformedURLException e) {
					logger.error("Imgs2Pdf error for MalformedURLException",e);
				} catch (IOException e) {
					logger.error("Imgs2Pdf error for IOException",e);
				}

			}
			document.close();
			return true;
		} catch (DocumentException e) {
			logger.error("Imgs2Pdf error",e);
			return false;
		} catch (FileNotFoundException e) {
			logger.error("Imgs2Pdf error for filenot found",e);
			return false;
		}
	}

	/**
	 * 将路径中的文件名 le.txt ==> le
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileNameFromPathWithNoExt(String path) {
		// Backslashes are turned into "/" first, so Windows and Unix paths split the same way:
		// "C:\dir\le.txt" gives "le", and "a.b.c" gives "a.b".
		String ret = path.replaceAll("\\\\", "/");
		ret = ret.substring(ret.lastIndexOf('/') + 1);
		// A name with no dot is returned whole.
		if (ret.lastIndexOf('.') > -1) {
			ret = ret.substring(0, ret.lastIndexOf('.'));
		}
		return ret;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 */
	public static void deleteFiles(String path) {
		// A null or empty path is ignored; any other path that is missing is a no-op, since delete
		// just returns false.
		if (path != null && path.length() > 0) {
			File file = new File(path);
			// 文件夹
			if (file.isDirectory()) {
				// 文件夹中的文件列表
				File[] fileList = file.listFiles();
				// 遍历文件列表
				// listFiles() returns null on an I/O error
				if (fileList != null && fileList.length > 0) {
					// Children are removed first so the directory is empty when its own delete
					// runs.
					for (File f : fileList) {
						// 如果是文件或者文件夹，都将其递归
						deleteFiles(f.toString());
					}
				}
			}

			// 删除文件或者文件夹
			file.delete();
		}
	}

	/**
	 * InputStream ==> Byte[]
	 * 
	 * @param is
	 * @throws IOException
	 */
	public static byte[] InputStreamToByte(InputStream is) throws IOException {
		// Reads one byte per call until end of stream; is is left open for the caller to close.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte[] data = bytestream.toByteArray();
		bytestream.close();
		return data;
	}

	/**
	 * byte[] == InputStream
	 * 
	 * @param in
	 */
	public static InputStream byteTOInputStream(byte[] in) {
		// The returned stream reads directly from the given array.
		return new ByteArrayInputStream(in);
	}

	/**
	 * 把base64字符串转换成本地加密pdf文件，并删除临时文件
	 */
	public static String codeToFile(String code) throws OtherException {
		// Swaps a last "bin" part of the working directory path for "webapps" to find the web root.
		String filePath = System.getProperty("user.dir").replaceAll("\\bbin$", "webapps");

		// Two random UUID names: the decoded backup PDF and the encrypted result, both in the same
		// folder.
		String filerealpath = filePath + File.separator + UUID.randomUUID() + ".pdf";
		String bakfilePath = filePath + File.separator + UUID.randomUUID() + "bak" + ".pdf";

		File temfile = new File(filePath);
		File newbakfile = new File(bakfilePath);
		File newfile = new File(filerealpath);
		// If the folder cannot be created, "" is returned and nothing is written.
		if (!temfile.exists()) {
			if (!temfile.mkdirs()) {
				return "";
			}
		}
		if (!newfile.exists()) {
			try {
				newbakfile.createNewFile();
				// Decodes into the backup file, and then encryptPDF writes the encrypted copy to
				// filerealpath using the "mip.pdfpassword" setting and deletes the backup as its
				// input.
				Base64DecodingFile(code, bakfilePath);
				String password = ResourcePath.getInstance().get("mip.pdfpassword");
				if (newfile.createNewFile()) {
					encryptPDF(bakfilePath, password, filerealpath);
				}
			} catch (IOException e) {
				throw new OtherException(e);
			}

			// The backup is deleted again here in case encryptPDF was never reached.
			newbakfile.delete();
		}
		return filerealpath;
	}

	public static String byteToFile(InputStream is, String fileType) throws OtherException {
		// Stores the stream under the configured "pdf" folder with a random UUID name and the
		// given extension; returns "" if the folder or the copy fails.
		String filePath = ResourcePath.getInstance().get("pdf");

		String bakfilePath = filePath + File.separator + UUID.randomUUID() + "." + fileType;

		File temfile = new File(filePath);
		File newbakfile = new File(bakfilePath);
		if (!temfile.exists()) {
			if (!temfile.mkdirs())
				return "";
		}
		try {
			newbakfile.createNewFile();
			if (!byteCopyFile(is, bakfilePath))
				return "";
		} catch (IOException e) {
			throw new OtherException(e);
		}
		return bakfilePath;
	}

	/**
	 * 把base64字符串转换成本地word
	 * 
	 * @param code
	 * @return
	 * @throws OtherException
	 */
	public static String codeToFileDoc(String code) throws OtherException {
		// Decodes the Base64 text into a random ".DOC" file in the configured "doc" folder;
		// returns "" when the folder cannot be made or decoding fails.
		String filePath = ResourcePath.getInstance().get("doc");

		String filerealpath = filePath + File.separator + UUID.randomUUID() + ".DOC";
		File temfile = new File(filePath);
		File newfile = new File(filerealpath);
		if (!temfile.exists()) {
			if (!temfile.mkdirs())
				return "";
		}
		if (!newfile.exists()) {
			if (!Base64DecodingFile(code, filerealpath))
				return "";
		}
		return filerealpath;
	}

	/**
	 * 备份文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static String bakFile(String filePath) throws OtherException {
		// Copies any source into the configured "pdf" folder under a new UUID name ending in
		// ".pdf", whatever the source type.
		String bakPath = ResourcePath.getInstance().get("pdf") + File.separator + UUID.randomUUID() + ".pdf";
		fileCopy(new File(filePath), new File(bakPath));
		return bakPath;
	}
}
