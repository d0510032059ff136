/*
 * Shows a share dialog with four platform buttons and a cancel button. Each platform button builds
 * the same title, text and URL from string resources and hands them to ShareSDK for that platform.
 * The dialog is registered both as the click listener and as the ShareSDK result listener. Clicks
 * therefore go through onClick, and share outcomes come back to onCancel, onComplete and onError,
 * which log the outcome and show a short message. The layout must be set in onCreate before
 * initController looks up the buttons.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;

import java.util.HashMap;

public class ShareAppDialog extends Dialog implements  View.OnClickListener,PlatformActionListener
{
    private static String TAG="ShareAppDialog";
    /**
     * Used for resource lookups, ShareSDK calls and result messages, including from the listener
     * callbacks after the click that started sharing.
     */
    private Context mContext = null;
    private ImageButton btTencent = null;
    private ImageButton btWeixin = null;
    private ImageButton btWXMoments = null;
    private ImageButton btSina = null;
    private Button btCancel = null;
    public ShareAppDialog(Context context)
    {
        super(context,R.style.Dialog);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_set_shareapp_dlg);
        // Must run after setContentView, because findViewById only finds the buttons once the
        // layout is set; earlier, it would return null and setOnClickListener would throw.
        initController();
    }
    private void initController()
    {
        btTencent = (ImageButton) findViewById(R.id.pz_share_tencentwb);
        btWeixin = (ImageButton) findViewById(R.id.pz_share_weixin_sendtochat);
        btWXMoments = (ImageButton) findViewById(R.id.pz_share_weixin_moments);
        btSina = (ImageButton) findViewById(R.id.pz_share_sina);
        btCancel = (Button) findViewById(R.id.pz_share_cancel);
        // All five buttons share this one listener, and onClick tells them apart by view id.
        btTencent.setOnClickListener(this);
        btWeixin.setOnClickListener(this);
        btSina.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btWXMoments.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pz_share_sina:
            {
                // ShareSDK is initialised on every share click, right before the platform is
                // fetched; no other method in the class initialises it.
                ShareSDK.initSDK(mContext);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(mContext.getResources().getString(R.string.share_title));
                sp.setText(mContext.getResources().getString(R.string.share_text));
                sp.setUrl(mContext.getResources().getString(R.string.share_url));
                Platform sinaPlatform = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
                // Registering this dialog as the listener routes the share result to onCancel,
                // onComplete or onError below.
                sinaPlatform.setPlatformActionListener(this);
                sinaPlatform.share(sp);
            }
            break;
            case R.id.pz_share_tencentwb:
            {
                ShareSDK.initSDK(mContext);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(mContext.getResources().getString(R.string.share_title));
                sp.setText(mContext.getResources().getString(R.string.share_text));
                sp.setUrl(mContext.getResources().getString(R.string.share_url));
                Platform tencentWeibo = ShareSDK.getPlatform(mContext, TencentWeibo.NAME);
                tencentWeibo.setPlatformActionListener(this);
                tencentWeibo.share(sp);
            }
            break;
            case R.id.pz_share_weixin_sendtochat:
            {
                ShareSDK.initSDK(mContext);
                Platform.ShareParams sp = new Platform.ShareParams();
                // Only the two WeChat cases set SHARE_WEBPAGE, so the URL is shared as a web page;
                // the Weibo cases leave the share type unset.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(mContext.getResources().getString(R.string.share_title));
                sp.setText(mContext.getResources().getString(R.string.share_text));
                sp.setUrl(mContext.getResources().getString(R.string.share_url));
                Platform weixinPlatform = ShareSDK.getPlatform(mContext, Wechat.NAME);
                weixinPlatform.setPlatformActionListener(this);
                weixinPlatform.share(sp);
            }
            break;
            case R.id.pz_share_weixin_moments:
            {
                ShareSDK.initSDK(mContext);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(mContext.getResources().getString(R.string.share_title));
                sp.setText(mContext.getResources().getString(R.string.share_text));
                sp.setUrl(mContext.getResources().getString(R.string.share_url));
                // Same parameters as the chat case; only the platform name differs, so this posts
                // to Moments instead of a chat.
                Platform weixinPlatform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                weixinPlatform.setPlatformActionListener(this);
                weixinPlatform.share(sp);
            }
            break;
            case R.id.pz_share_cancel:
            {
                // Cancel only closes the dialog and neither starts nor stops any share.
                this.dismiss();

            }
            break;
        }
    }
    @Override
    public void onCancel(Platform arg0, int arg1)
    {
        Log.d(TAG, "onCancel");
        DataUtils.showMsg(mContext,"取消分享",200);
    }
    @Override
    public void onComplete(Platform arg0, int arg1,
            HashMap<String, Object> arg2)
    {
        Log.d(TAG, "onComplete");
        DataUtils.showMsg(mContext,"分享成功",200);
    }
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2)
    {
        // The throwable is neither logged nor shown, so only the fixed message tells the user that
        // the share failed.
        Log.d(TAG, "onError");
        DataUtils.showMsg(mContext,"分享出错",200);
    }
}
