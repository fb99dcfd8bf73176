/*
 * Extracts every entry of a zip file under a target folder. Each entry's resolved path must stay
 * inside that folder, or IOException is thrown. Entries before the rejected one have already been
 * written by then.
 */
package com.ixvivel.commonlib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipTools {

	/** 把 zip 文件解压到 folderPath */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folderPath, entry.getName());
				// Canonical paths resolve ".." and links, so the comparison is made on real
				// locations.
				String base = new File(folderPath).getCanonicalPath() + File.separator;
				// Adding the separator to both sides stops "/out" from matching "/outside". For
				// example, an entry named "../x" resolves to the folder's parent and is rejected.
				if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created here because a zip need not list directory entries
				// before the files in them.
				target.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until the entry ends.
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			}
		} finally {
			zf.close();
		}
	}
}
