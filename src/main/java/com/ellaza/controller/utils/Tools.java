/*
 * Static helpers for offline data files. They move a downloaded single file, or unpack a zip, into
 * a target folder and check each written file against its expected MD5. They also delete the
 * downloaded and unpacked files for an item. Each file is checked with isInsideFolder, which
 * compares canonical paths, before it is written or deleted. validateDataFile hashes the whole
 * file when it is under 200 bytes, and otherwise only its first and last 100 bytes.
 */
package com.ellaza.controller.utils;

import com.ellaza.controller.data.DBDataItem;
import com.ellaza.controller.data.DBDataItemAttr;
import com.ellaza.controller.task.Async;
import com.ellaza.offlinednload.OfflineDataListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import utils.LogUtils;

/**
 * 用于处理数据文件相关公共方法
 */
public class Tools {
	/**给子AsyncTask设置异步回调监听器*/
	public static void addListenerToAsync(Map<String, Async> map,OfflineDataListener listener) {
		// A null or empty map is a no-op; otherwise every Async value gets the same listener.
		if(map != null && map.size() > 0) {
			Collection<Async> c = map.values();
			Iterator<Async> it = c.iterator();
			while (it.hasNext()) {
				it.next().setListener(listener);
			}
		}
	}
	/**取MD5码*/
	public static final String trans(String msg) {
		// Returns the MD5 of the text, which callers use as a stable id.
		return MD5Util.getMD5String(msg);
	}
	/**拷贝文件*/
	public static boolean copyFile(File oldPath, String folderPath, DBDataItem item, DBDataItemAttr[] attrs) {
		/**文件跟文件包的区别是：文件只有一个文件，而文件包里可能含有多个文件*/
		DBDataItemAttr attr = attrs[0];
		// The path is built by string concatenation with the first attribute's file name, so
		// folderPath must end with a separator. Only attrs[0] is used.
		File newFile = new File (folderPath+attr.getFile());
		int bytesum = 0;
		try {
			File oldfile = oldPath;
	        if(oldfile.exists()){
	        	// The copy is refused before any byte is written if the target resolves outside
	        	// folderPath.
	        	if(!isInsideFolder(folderPath, newFile)) {
	        		return false;
	        	}
	        	InputStream inStream = new FileInputStream(oldPath);
	        	FileOutputStream fs = null;
	        	try {
	        	fs = new FileOutputStream(newFile);
		        byte[] buffer = new byte[1444];
		        int byteread;
		        while ((byteread = inStream.read(buffer)) != -1) {
			            bytesum += byteread;
			            LogUtils.i(bytesum);
			            fs.write(buffer, 0, byteread);
		        }
		        inStream.close();
		        fs.close();
	        	} finally {
	        		closeQuietly(inStream);
	        		closeQuietly(fs);
	        	}
		        // With zip=false, the copy's length must equal the item's zip_size and its hash
		        // must match. The source file is deleted only when both checks pass.
		        boolean flag = validateDataFile(false, item.getZip_size(), attr.getMd5(), newFile);
		        if(flag) {
		        	oldfile.delete();
		        	return true;
		        } else {
		        	return false;
		        }
	        } else {
	        	return false;
	        }
        } catch (Exception e) {
        	LogUtils.i("复制文件操作出错");
            e.printStackTrace();
        }
		return false;
	}
	/**解压文件*/
	public static boolean upZipFile(File zipFile, String folderPath, DBDataItem item, DBDataItemAttr[] attrs) {
		ZipFile zfile = null;
		try {
			zfile = new ZipFile(zipFile);
			Enumeration<?> zList = zfile.entries();// 得到（枚举）压缩包中所有条目
			ZipEntry ze = null;
			byte[] buf = new byte[1024];
			int readLen = 0;
			// index counts file entries only. The n-th file entry in zip order is written to the
			// path of attrs[n], not to the entry's own name. More file entries than attributes
			// cause an index exception, which is caught and returns false.
			int index = 0;
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();// 得到每个条目
				// 以下是判断得到的条目是不是文件夹
				if (ze.isDirectory()) {
					String dirstr;
					LogUtils.i("upZipFile ze.getName() = " + ze.getName());
					dirstr = folderPath+ze.getName();
					// Directory names are rebuilt by taking the ISO-8859-1 bytes and decoding them
					// as GB2312.
					dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
					LogUtils.i("upZipFile str = " + dirstr);
					File f = new File(dirstr);
					if(!isInsideFolder(folderPath, f)) {
						throw new IOException("Entry is outside of the target folder: " + ze.getName());
					}
					f.mkdirs();
				} else {
					LogUtils.i("upZipFile ze.getName() = " + ze.getName());
					File outFile = getRealFileName(folderPath, attrs[index].getFile());
					if(!isInsideFolder(folderPath, outFile)) {
						throw new IOException("File is outside of the target folder: " + attrs[index].getFile());
					}
					OutputStream os = new BufferedOutputStream(
							new FileOutputStream(outFile));
					InputStream is = null;
					try {
					is = new BufferedInputStream(
							zfile.getInputStream(ze));
					while ((readLen = is.read(buf, 0, 1024)) != -1) {
					os.write(buf, 0, readLen);
					}
					// 关闭流
					is.close();
					os.close();
					} finally {
						closeQuietly(is);
						closeQuietly(os);
					}
					
					// With zip=true the length check is skipped and only the hash is compared. The
					// first failure returns false, leaving files already extracted and the zip
					// itself in place.
					boolean flag = validateDataFile(true, item.getZip_size(), attrs[index].getMd5(), outFile);
					if(!flag) {
						return false;
					}
					index++;
				}
		 	}
			zfile.close();
			LogUtils.i("upZipFile finish");
			// The zip is deleted only after every file entry has passed validation.
			zipFile.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(zfile != null) {
				try {
					zfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**给定根目录，返回一个相对路径所对应的实际文件名.
	 * @param baseDir 指定根目录
	 * @param absFileName 相对路径名，来自于ZipEntry中的name
	 * @return java.io.File 实际的文件
	 */
	private static File getRealFileName(String baseDir, String absFileName){
	    // Splits on "/", creates each directory segment under baseDir after the same charset
	    // re-decoding, then appends the last segment. For example, "a/b/c.dat" creates baseDir/a/b
	    // and returns baseDir/a/b/c.dat.
	    String[] dirs=absFileName.split("/");
	    File ret = new File(baseDir);
	    String substr = null;
	    if(dirs.length>1){
	        for (int i = 0; i < dirs.length-1;i++) {
	        	substr = dirs[i];
	        	try {
	        		substr = new String(substr.getBytes("8859_1"), "GB2312");
	        	} catch(UnsupportedEncodingException e) {
	        		e.printStackTrace();
	        	}
	        	ret = new File(ret,substr );
	        }
	        LogUtils.i("upZipFile 1ret = " + ret);
	        if(!ret.exists())
	            ret.mkdirs(); 
	        substr = dirs[dirs.length-1];
	        try {
        		substr = new String(substr.getBytes("8859_1"), "GB2312");
        		LogUtils.i("upZipFile substr = " + substr);
        	} catch(UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
	        ret = new File(ret, substr);
	        LogUtils.i("upZipFile 2ret = " + ret);
	        return ret;
	    }
	    return ret;
	}
	private static void closeQuietly(Closeable c) {
		if(c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**判断文件是否位于指定目录之内*/
	private static boolean isInsideFolder(String baseDir, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links. A separator is appended to both
			// paths, so base /d/app rejects /d/app2/x but accepts /d/app itself. Any IOException
			// counts as outside.
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			if(!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return (target + File.separator).startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**数据下载完成后，验证数据的完整性*/
	private static boolean validateDataFile(boolean zip, long size, String md5, File file) {
		/*文件长度比较*/
		long fileLen = file.length();
		// For a non-zip file, a length mismatch fails without any hash being computed.
		if(zip == false && fileLen != size) {
			LogUtils.i("------长度不一致------");
		} else {
			// Files under 200 bytes are hashed whole. Larger files are hashed over 200 bytes only,
			// the first 100 followed by the last 100, and the stored md5 is compared against that
			// hash.
			if(fileLen < 200) {
				try {
					String strMD5 = MD5Util.getFileMD5String(file);
					if(strMD5.equals(md5)) {
						return true;
					} else {
						LogUtils.i("------MD5不一致------");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				byte[] fileByte = getFileByte(file);
				String strMD5 = MD5Util.getMD5String(fileByte);
				if(strMD5.equals(md5)) {
					return true;
				} else {
					LogUtils.i("------MD5不一致------");
				}
			}
		}
		return false;
	}
	/**获取文件头尾各100个字节拼接一起的字节数组*/
	private static byte[] getFileByte(File file) {
		RandomAccessFile in = null;
		 byte[] buffer1 = null; 
		 byte[] buffer2 = null;
		 byte[] fileByte = null;
		 /*取文件尾后100个字节*/
		 try {
			 in = new RandomAccessFile(file, "r");
			 // Files reaching this point are at least 200 bytes long, so the seek offset is never
			 // negative. The tail is read first, then the head, and the two are merged head first.
			 in.seek(in.length() - 100);
			 buffer2 = new byte[100]; 
			 in.read(buffer2, 0,  100);
			 /*取文件前100个字节*/
			 in.seek(0); 
			 buffer1 = new byte[100]; 
			 in.read(buffer1);
			 /*合并数组*/
			 fileByte = getMergeBytes(buffer1, buffer2);
		 } catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		 return fileByte;
	}
	public static byte[] getMergeBytes(byte[] pByteA, byte[] pByteB) {
	        // The result holds all of pByteA followed by all of pByteB, with length equal to the
	        // sum of both.
	        int aCount = pByteA.length;
	        int bCount = pByteB.length;
	        byte[] b = new byte[aCount + bCount];
	         
	        int i = 0;
	        for (i=0; i<aCount; i++) {
	            b[i] = pByteA[i];
	        }
	 
	        for (i=0; i<bCount; i++) {
	            b[aCount+i] = pByteB[i];
	        }
	        return b;
	}
	
	/**数据文件删除*/
	public static void removeFile(DBDataItem item, DBDataItemAttr[] attrs) {
		//1.根据状态得到临时文件的目录和文件名
		String tmpPath = getPath(item);
		// Takes the last URL segment including its leading '/', so ".../x/file.zip" gives
		// "/file.zip". Zip items, whose dir is ".", are looked for directly in APPPATH; other
		// items are looked for under APPPATH plus their dir.
		String tmpFileName = item.getUrl().substring(item.getUrl().lastIndexOf('/'));
		//2.删除下载的文件和解压的文件
		File downFile = getFileName(item, tmpPath, tmpFileName);
		// The downloaded file is deleted only if it resolves inside APPPATH.
		if(isInsideFolder(Constant.APPPATH, downFile)) {
			deleteFile(downFile);
		}
		deleteUnpackFile(item, attrs);
	}
	/**删除文件*/
	private static void deleteFile(File downFile) {
		if(downFile.exists()) {
			downFile.delete();
		}
	}
	/**判断状态，获得数据临时文件存放目录*/
	private static String getPath(DBDataItem item) {
		String tmpPath ;
		if(isZip(item)) {
			tmpPath = Constant.APPPATH;
		} else {
			tmpPath = Constant.APPPATH + item.getDir();
		}
		return tmpPath;
	}
	/**得到文件名*/
	private static File getFileName(DBDataItem item, String tmpPath, String tmpFileName) {
		File downFile ;
		// For status 4 the plain name is used; otherwise ".mb" is appended, for example
		// "/file.zip.mb".
		if(getDownStatus(item)) {
			downFile = new File(tmpPath + tmpFileName);
		} else {
			downFile = new File(tmpPath + tmpFileName + ".mb");
		}
		return downFile;
	}
	/**删除解压的文件*/
	private static void deleteUnpackFile(DBDataItem item, DBDataItemAttr[] attrs) {
		// Only completed zip items have unpacked files, each at APPPATH plus its attribute's file
		// name. Any attribute path that resolves outside APPPATH is skipped.
		if(getDownStatus(item) && isZip(item)) { 
			String path = null;
			for(DBDataItemAttr attr : attrs) {
				path = Constant.APPPATH + attr.getFile();
				File file = new File(path);
				if(!isInsideFolder(Constant.APPPATH, file)) {
					continue;
				}
				if(file.exists()) {
					file.delete();
					LogUtils.i("目标文件已删除：" + path);
				}
			}
		} else {
			return ;
		}
	}
	private static boolean isZip(DBDataItem item) {
		// A dir of exactly "." marks an item as a zip package.
		return ".".equals(item.getDir());
	}
	/**判断是否下载完成状态*/
	private static boolean getDownStatus(DBDataItem item) {
		// Status 4 is the only value treated as downloaded.
		if(item.getDown_status().intValue() == 4) {
			return true;
		} else {
			return false;
		}
	}
}
