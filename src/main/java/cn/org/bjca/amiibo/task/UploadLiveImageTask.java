/*
 * Uploads the best face image from the live capture to the server. The image path comes from
 * ResultBase.sessionStrings. The file is decoded at reduced size, turned upright from its EXIF
 * orientation, compressed to JPEG and Base64-encoded, then posted with the stored access token.
 * Success sends code 2023 to the handler, and a CryptoException goes to it through
 * SdkHelper.handleErrorTo.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.api2.EventCode;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.protocols.MsspResponseBase;
import cn.org.bjca.amiibo.protocols.UploadLiveImgRequest;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.BitmapUtils;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.SdkHelper;

public class UploadLiveImageTask implements EventCode, ApiPaths, Runnable {
   
    private Context context;
    private Handler handler;
    private final int imageQuality = 70;
    private UploadLiveImageTask() {
    }
    
    public UploadLiveImageTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String imagePath =  ResultBase.sessionStrings.get("TEMP_BESTFACE_PATH");
            // The orientation is read from the file itself because the decoded Bitmap carries no
            // EXIF data.
            int exifOrientation = BitmapUtils.readExifRotation(imagePath);
            // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, so a 1600 by
            // 1600 bitmap takes 5,120,000 bytes rather than 10,240,000.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapWithConfig(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
            Bitmap resultBitmap = BitmapUtils.rotateBitmap(exifOrientation, bitmap);
            byte[] jpegByteArray = BitmapUtils.compressToBytes(resultBitmap, Bitmap.CompressFormat.JPEG, imageQuality);
            String base64StrImg = Base64Util.encode(jpegByteArray);
            
            String msspId = ConfigReader.getValue(context, "CURRENT_MSSP_ID");
            AppDao dao = AppDao.getInstance(context);
            String token = dao.queryField(msspId, "_TOKEN");
            
            UploadLiveImgRequest request = new UploadLiveImgRequest();
            request.setImage(base64StrImg);
            request.setAccessToken(token);

            MsspResponseBase response = HttpHelper.postAndParse(context, "m2/uploadliveimage", request, MsspResponseBase.class);

            // Only an error code of "0", in any letter case, counts as success.
            if (!response.getErrCode().equalsIgnoreCase("0")) {
                throw new CryptoException(response.getErrMsg());
            }

            SdkHelper.sendMessageToHandler(2023, null, handler);
        } catch (CryptoException e) {
            SdkHelper.handleErrorTo(e, handler);
        }
    }

}
