package com.aldenex.frame.generalutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraUtil {
	/**
	 * Handles an activity result for request code 1 or 2, and only when the result is RESULT_OK
	 * with non-null data; both branches work the same way. An image URI is loaded through
	 * MediaStore, and without a URI the bitmap in the "data" extra is used. Either way the image
	 * is scaled by compressBitmap so its longer side is 720. Any other request code, an empty
	 * result, or an exception while loading returns null.
	 */
	public static Bitmap getBitmapFromActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

		final int CAMERA_STATE = 1;
		final int GALLERY_STATE = 2;
		if (requestCode == CAMERA_STATE && resultCode == Activity.RESULT_OK && data != null) {
			
			Uri mImageCaptureUri = data.getData();
			if(mImageCaptureUri == null){
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					return compressBitmap((Bitmap) bundle.get("data"), 720);
				}
			}else{
				try { 
					// Exceptions from this load are caught below and end in the final null return,
					// so callers see a failure only as null.
					Bitmap bmp = android.provider.MediaStore.Images.Media.getBitmap(activity.getContentResolver(), mImageCaptureUri);
					
					if(bmp == null) {
					} else {
						return compressBitmap(bmp, 720);
					}
				}catch (Exception e) { 
					
				} 
			}
			
		} else if (requestCode == GALLERY_STATE && resultCode == Activity.RESULT_OK && data != null) {

			Uri mImageCaptureUri = data.getData();
			if(mImageCaptureUri == null){
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					return compressBitmap((Bitmap) bundle.get("data"), 720);
				}
			}else{
				try { 
					Bitmap bmp = android.provider.MediaStore.Images.Media.getBitmap(activity.getContentResolver(), mImageCaptureUri) ;

					if(bmp == null) {
					} else {
						return compressBitmap(bmp, 720);
					}
				}catch (Exception e) { 

				} 
			}

		}
		
		return null;
	}
	
	
	/**
	 * Scales the bitmap uniformly so its longer side equals newSize. Smaller images are scaled up,
	 * not left as they are.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int newSize) {
		int bitmapWidth = bitmap.getWidth();// 获取位图的宽
		int bitmapHeight = bitmap.getHeight();// 获取位图的高

		// 定义预转换成的图片的宽度和高度
		float resizeWidth = newSize;// 新图像宽度
		float  resizeHeight = newSize;// 新图像高度

		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = resizeWidth / bitmapWidth;	
		float scaleHeight = resizeHeight / bitmapHeight;
		// The ratio comes from the longer side: for 1080x1920 both scales become 720/1920 = 0.375,
		// giving 405x720. A square 1000x1000 gets 0.72.
		if(bitmapWidth  <= bitmapHeight) {
			scaleWidth = scaleHeight;
		} else {
			scaleHeight = scaleWidth;
		}
		// 创建操作图片用的矩阵对象
		Matrix matrix = new Matrix();

		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		// Filtering is on, so the scaled pixels are smoothed rather than picked by nearest
		// neighbour.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

		return resizedBitmap;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 40 into a fixed folder on external storage, creating
	 * that folder first if needed. The File is returned only if compress reports success, and null
	 * otherwise.
	 */
	public static File bitmapTofile(Bitmap bitmap) throws IOException {
		String dirPath = Environment.getExternalStorageDirectory() + "/com.examplecorp.demoapp/data/image/";
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		// a name of its own for each call, so photos prepared in the same millisecond don't share a file
		File f = File.createTempFile("tmp", ".jpeg", dir);
		FileOutputStream fos = null;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		boolean isCompressSuccess = bitmap.compress(format, 40, fos);
		// The stream is closed before the result is checked, so a returned file is fully written.
		fos.close();
		if (isCompressSuccess) {
			return f;
		} else {
			return null;
		}
	}

	// 根据文件大小选择采样率解码图片
	public static  Bitmap decodeBitmap(String srcPath, double maxSize) {
		// Maps maxSize to a sample size through descending thresholds. For example, 25 passes 20.5
		// and gives 10, so the image decodes at one tenth of its width and height. Values of 1.5
		// or less give 0, which BitmapFactory treats as 1, that is full size.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		if(maxSize > 45.5) {
			newOpts.inSampleSize = 20;  
		} else if(maxSize > 30.5) {
			newOpts.inSampleSize = 15;
		} else if(maxSize > 20.5) {
			newOpts.inSampleSize = 10;
		} else if(maxSize > 17.5) {
			newOpts.inSampleSize = 10;
		} else if(maxSize > 14.5) {
			newOpts.inSampleSize = 6;
		} else if(maxSize > 11.5) {
			newOpts.inSampleSize = 5;
		} else if(maxSize > 8.5) {
			newOpts.inSampleSize = 4;
		} else if(maxSize > 5.5) {
			newOpts.inSampleSize = 3;
		} else if(maxSize > 3) {
			newOpts.inSampleSize = 2;
		} else if(maxSize > 1.5) {
			newOpts.inSampleSize = 1;
		} else {
			newOpts.inSampleSize = 0;
		}
		
		newOpts.inJustDecodeBounds = false;  
	  	
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);  
	  
	    return bitmap;  
   }  
	
	//按固定采样率（2）解码图片
	public static Bitmap decodeBitmap(String srcPath){
		// Decodes at half width and half height, so a quarter of the pixels, whatever the file
		// size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;  
		
	    Bitmap bitmap =BitmapFactory.decodeFile(srcPath,options);
	    
	    return bitmap;
	}

	//根据质量压缩
	public static Bitmap compressImage(String srcPath, float quality){
		// quality is a fraction: 0.8 becomes JPEG quality 80. The image is decoded at full size,
		// encoded to JPEG in memory, and decoded again. The result keeps the original dimensions
		// but shows the compression loss.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;  
		
        Bitmap oldBitmap = BitmapFactory.decodeFile(srcPath, options);  
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), baos);  
        
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
        
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        
        return newBitmap;
	}

    /**
     * Decodes the whole file at full size. RGB_565 uses 2 bytes per pixel instead of 4 and keeps
     * no alpha channel.
     */
    public static Bitmap getBitmap(String cameraImageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;// 解析完整图片
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(cameraImageUrl, options);
    }
}
