/*
 * Base class for loaders that read a product name from an assets properties file and release
 * plugin files from an assets folder into a library folder. Subclasses should call loadProductName
 * first, because it also stores the ILogRecorder later methods log to, and they implement
 * createSdk. releasePlugin looks up the asset's expected MD5 in that folder's list file and keeps
 * an existing target whose digest matches. Otherwise it copies the asset byte for byte, or, for
 * wrapped plugins, copies it to a wrapper_ file and passes its bytes to
 * PluginFileWriter.writeUnwrapped.
 */
package cn.tornevia.sdk.shell.plugin;

import android.app.Application;
import android.content.res.AssetManager;

import cn.tornevia.sdk.shell.ILogRecorder;
import cn.tornevia.sdk.shell.ISdk;
import cn.tornevia.sdk.shell.util.IoUtils;
import cn.tornevia.sdk.shell.wrapper.PluginFileWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

public abstract class BasePluginLoader {
    private static final String TAG = BasePluginLoader.class.getSimpleName();

    /**
     * Properties file in each asset folder mapping asset names to MD5 values. Entries must be
     * lowercase hex to equal computeMd5 output, or the target is recopied on every call.
     */
    private static final String LIST_FILE_NAME = "list";
    private static final String PRODUCT_KEY = "product";
    
    /**
     * Set only by loadProductName; until then it is null and every log call is skipped by its null
     * check.
     */
    protected ILogRecorder logRecorder;

    /**
     * The empty string whenever the product key is missing or the file cannot be read.
     */
    protected String productName;
    
    protected BasePluginLoader() {
        
    }
    
    protected void loadProductName(Application context, String sdkInfoFilePath, ILogRecorder logRecorder) {
        this.logRecorder = logRecorder;
        
        InputStream assetStream = null;
        String product = "";
        try {
            Properties sdkInfo = new Properties();
            // 读取assets中的sdk_info
            assetStream = context.getAssets().open(sdkInfoFilePath);
            if (assetStream != null) {
                sdkInfo.load(assetStream);
                product = sdkInfo.getProperty(PRODUCT_KEY);
                
                // A missing or empty product key is normalized to "" and only logged at debug
                // level.
                if (product == null || product.isEmpty()) {
                    String msg = "can not read product name from " + sdkInfoFilePath;
                    product = "";
                    
                    if (logRecorder != null)
                    	logRecorder.d(TAG, "initPath", msg);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad properties, leaves product at "" rather
            // than throwing.
            e.printStackTrace();
            if (logRecorder != null) {
	            logRecorder.e(TAG, "intiPath", "failed to read sdk_info",
	            		e, 2);
            }
        } finally {
            IoUtils.closeQuietly(assetStream);
        }
        
        // 读取失败时productName为空字符串
        productName = product;
    }

    public abstract ISdk createSdk(Application application);
    
    // 从assets里拷出其名字为assetName的插件
    protected final boolean releasePlugin(AssetManager assetManager,
    		String assetFolder, String libFolder,
            String assetName, boolean isWrapper) {
        // Returns true when the target already matches or was written. It returns false when the
        // list cannot be read, the asset has no list entry, or copying fails.
        String errorMsg;
        InputStream listStream = null;
        Properties listFile = new Properties();
        InputStream assetsStream = null;
        FileOutputStream fileOut = null;
        // For an assetFolder of "plugins" this is "plugins/list".
        String listPath = assetFolder + File.separator + LIST_FILE_NAME;
        
        try {
            listStream = assetManager.open(listPath);
            listFile.load(listStream);
        } catch (IOException e) {
            errorMsg = "list文件读取失败";
            if (logRecorder != null)
            	logRecorder.e(TAG, "release", errorMsg, e, 2);
            
            return false;
        } finally {
            closeQuietly(listStream);
        }//end try{}
        
        String md5 = listFile.getProperty(assetName);
        // Without a list entry nothing is copied, even if the asset itself exists.
        if(md5 == null || "".equals(md5)) {
            return false;
        }//end if
        
      //文件位置
        final String dataFilePath = libFolder + File.separator + assetName;
        
        //源文件存在
        File dataFile = new File(dataFilePath);
        // A target whose digest matches is reused as is. A mismatch, or a null digest from a read
        // failure, deletes it and falls through to recopy.
        if (dataFile.exists()) {
        	//验证md5
            String dataFileMd5 = computeMd5(dataFile);
            if (dataFileMd5 != null && dataFileMd5.equals(md5)) {
                return true;
            }
            
            dataFile.delete();
        }

        final File file = new File(libFolder);
        // The mkdirs result is not checked; if the folder still does not exist, the
        // FileOutputStream below throws and the method returns false.
        if(!file.exists()) {
            file.mkdirs();
        }//end if
        
        
        // Plain plugins are copied byte for byte; a copy failure is logged and returns false.
        if(!isWrapper) {
        	String assetsPath = assetFolder + File.separator + assetName;
        	//不需要解密
        	try {
                assetsStream = assetManager.open(assetsPath);
                fileOut = new FileOutputStream(dataFilePath, false);
                
                byte[] buf = new byte[1024];
                int len = 0;
                // Copies in 1 KB chunks and overwrites the target, since the output stream is
                // opened with append set to false.
                while ((len = assetsStream.read(buf)) > 0) {
                    fileOut.write(buf, 0, len);
                }//end while
            } catch (IOException e) {
                errorMsg = "释放assets插件失败";
                if (logRecorder != null)
                	logRecorder.e(TAG, "release", errorMsg, e, 2);
                // The finally block still closes both streams after this early return.
                return false;
            } finally {
                closeQuietly(fileOut);
                closeQuietly(assetsStream);
            }//end try{}catch{}finally{}
        } else {
        	//加壳插件
        	//文件在assets位置
            String fileInAssets = assetFolder + File.separator + assetName;
            //目标文件名
            String fileInData = libFolder + File.separator + "wrapper_" + assetName;
            // The boolean result is not checked; reading the wrapper_ file below is what decides
            // whether this branch succeeds.
            assertFileCopyCore(assetManager, fileInAssets, fileInData);
            BufferedInputStream in = null;
            
            //解壳
            try {
                in = new BufferedInputStream(
                		new FileInputStream(fileInData));
                // The whole wrapped file is buffered in memory, so memory use grows with plugin
                // size.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                
                byte[] buf = new byte[1024];
                int length = 0;
                while ((length = in.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }//end while
                
                byte[] data = out.toByteArray();
                
                File ofile = new File(dataFilePath);
                
                PluginFileWriter.writeUnwrapped(data, ofile);
            } catch (Exception e) {
                // Any exception, including one from writeUnwrapped, returns false without logging;
                // the wrapper_ copy stays in libFolder.
                return false;
            } finally {
                closeQuietly(in);
            }
            
            return true;
        }//end if
        
        return true;
    }
    
    //将文件从 assets 拷贝到目标路径
    @SuppressWarnings("resource")
    private final boolean assertFileCopyCore(AssetManager assetManager, String assetsFilePath, String libFilePath) {
            // Opens the asset and truncates or creates the target, copying in 1 KB chunks; an
            // IOException is logged and gives false.
            InputStream in = null;
            FileOutputStream out = null;
            
            try {
                in = assetManager.open(assetsFilePath);
                out = new FileOutputStream(libFilePath, false);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }//end while
            } catch (IOException e) {
                String errorMsg = "释放assets加壳插件失败";
                if (logRecorder != null)
                	logRecorder.e(TAG, "release", errorMsg, e, 2);
                return false;
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
            
            return true;
    }//end assertFileCopyCore

    /**
     * Close errors are printed, not thrown, so cleanup in finally blocks never replaces the
     * method's own result.
     */
    private final void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null for a path that is not a regular file and for any read or digest failure.
     * Callers treat null as a mismatch.
     */
    private final String computeMd5(File f) {
        if (!f.isFile()) {
            return null;
        }//end if
        String value = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int length = -1;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            in = new FileInputStream(f);
            while ((length = in.read(buffer, 0, 1024)) != -1) {
                md.update(buffer, 0, length);
            }//end while
            
            value = toHexString(md.digest());
        } catch (Exception e) {
            // 计算失败时返回null
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }//end if
        }//end try{}catch{}finally{}
        
        return value;
    }//end computeMd5()
    
    /**
     * Each byte becomes two lowercase hex digits, high nibble first. The 0xf masks drop sign
     * extension, so byte -1 gives "ff", and a 16-byte MD5 digest gives 32 characters.
     */
    private final String toHexString(byte[] md) {
        char[] strDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                char[] value = new char[md.length * 2];
                for (int i = 0; i < md.length; i++) {
                    value[2 * i] = strDigits[(md[i] >>> 4) & 0xf];
                    value[2 * i + 1] = strDigits[md[i] & 0xf];
                }//end for
                return new String(value);
    }//end toHexString()
    
}
