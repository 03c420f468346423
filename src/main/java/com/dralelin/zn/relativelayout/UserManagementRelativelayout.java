/*
 * Shows one user row: an avatar, a name and a status text, built from values passed to the
 * constructor. The avatar is loaded through ImageLoader. Tapping the row reports to a
 * UserManagementCallBack. A row whose status is not status_looking first reports its position
 * through modificationStatus and switches its own status to looking. Every tap, whatever the
 * status, ends with finihActivity.
 */
package com.dralelin.zn.relativelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dralelin.zn.sl.R;

public class UserManagementRelativelayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout managementRelativelayout;

    @InjectView(R.id.user_name)
    TextView user_name;

    @InjectView(R.id.user_image)
    ImageView user_image;

    @InjectView(R.id.status)
    public TextView statusText;

    public Context context;

    private String userImage;//用户头像
    private String userName;//用户名称
    private String status;//用户状态
    public int index=0;//状态(默认为0，状态为status_looking时为1）
    private int position_temp;//用作position临时存储

    //用户管理动作事件回调
    public UserManagementCallBack userManagementCallBack;

    public UserManagementCallBack getUserManagementCallBack() {
        return userManagementCallBack;
    }

    public void setUserManagementCallBack(UserManagementCallBack userManagementCallBack) {
        this.userManagementCallBack = userManagementCallBack;
    }

    private DisplayImageOptions options;


    public UserManagementRelativelayout(Context context, String userImage, String userName, String status,int position) {
        super(context);

        this.context = context;
        this.userImage = userImage;
        this.status = status;
        this.userName = userName;
        position_temp=position;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        managementRelativelayout = (RelativeLayout) layoutInflater.inflate(R.layout.user_management_relativelayout, null);
        addView(managementRelativelayout);
        ButterKnife.inject(this, managementRelativelayout);
        // The options must be built before init, because init hands them to displayImage.
        initLoaderUserImage();
        init();

        setOnClickListener(this);
    }
    private void init(){
        ImageLoader.getInstance().displayImage(userImage,user_image,options);
        user_name.setText(userName);
        statusText.setText(status);
        // status must not be null here. Only a text equal to the status_looking string sets index
        // to 1 and colours it pink. Any other text stays at index 0, coloured gray.
        if(status.equals(getResources().getString(R.string.status_looking))){
            index = 1;
            statusText.setTextColor(getResources().getColor(R.color.pink));
        }else{
            statusText.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * 用户图片加载
     */
    private void initLoaderUserImage(){
        // Shows men_head_portrait while downloading and caches in memory and on disc. It also
        // decodes with RGB_565, two bytes per pixel, and clears the view before each load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.men_head_portrait) //设置图片在下载期间显示的图片
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }
    @Override
    public void onClick(View v) {
        // userManagementCallBack must be set before the first tap, or this throws
        // NullPointerException. Once index is 1, taps skip modificationStatus, so a position is
        // reported at most once per row.
        if(index==1){
            userManagementCallBack.finihActivity();
        }else{
            userManagementCallBack.modificationStatus(position_temp);
            statusText.setText(getResources().getString(R.string.status_looking));
            statusText.setTextColor(getResources().getColor(R.color.pink));
            index=1;
            userManagementCallBack.finihActivity();
        }

    }


    /**
     * A concrete class with empty methods, so a caller overrides only the events it needs.
     */
    public static class UserManagementCallBack{
        public void modificationStatus(int position){}
        public void finihActivity(){}
    }

}
