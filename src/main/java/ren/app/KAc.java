/*
 * Activity base that drives a shared header layout (left, center, right and search areas) and two
 * tab badge dots by looking up views by id. It also provides a loading dialog and helpers that
 * write a Bitmap to a JPEG file in the cache directory. Most header methods look up their views
 * again on each call and do nothing when ctx is null or their outer container is missing from the
 * layout. Only one loading dialog is held: show reuses one that is visible, and dismiss closes it.
 */
package ren.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ren.common.StringUtils;

public abstract class KAc extends BaseAc {
    public LinearLayout ll_main_head;
    public RelativeLayout rl_head_normal, rl_head_search;
    RelativeLayout rl_head_left, rl_head_left_1, rl_head_left_2;
    RelativeLayout rl_head_center;
    RelativeLayout rl_head_right, rl_head_right_1, rl_head_right_2;
    TextView txt_head_left, txt_head_center, txt_head_right;
    ImageView img_head_left, img_head_right;
    ImageView img_p1, img_p2;

    /**
     * type 1 shows the center title, type 2 shows the search bar, and any other value leaves both
     * hidden, since both are hidden first. The two views are looked up only while their fields are
     * still null.
     */
    public void showHead(int type) {
        if (rl_head_center == null)
            rl_head_center = (RelativeLayout) findViewById(R.id.rl_head_center);
        if (rl_head_search == null)
            rl_head_search = (RelativeLayout) findViewById(R.id.rl_head_search);
        if (rl_head_center != null) rl_head_center.setVisibility(View.GONE);
        if (rl_head_search != null) rl_head_search.setVisibility(View.GONE);
        if (type == 1) rl_head_center.setVisibility(View.VISIBLE);
        if (type == 2) rl_head_search.setVisibility(View.VISIBLE);
    }

    // 显示标题
    public void showHeadLeftText(String head_ShowText) {
        // When StringUtils.isEmpty reports the text empty, the left text slot is hidden; the left
        // image slot is not touched.
        if (ctx != null) {
            rl_head_left = (RelativeLayout) findViewById(R.id.rl_head_left);
            rl_head_left_1 = (RelativeLayout) findViewById(R.id.rl_head_left_1);
            txt_head_left = (TextView) findViewById(R.id.txt_head_left);
            // Only the outer container is null-checked; the inner slot and text view are expected
            // to be in the same layout.
            if (rl_head_left != null) {
                if (StringUtils.isEmpty(head_ShowText)) {
                    rl_head_left_1.setVisibility(View.GONE);
                } else {
                    txt_head_left.setText(head_ShowText);
                    rl_head_left_1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 显示标题
    public void showHeadRightText(String head_ShowText) {
        if (ctx != null) {
            rl_head_right = (RelativeLayout) findViewById(R.id.rl_head_right);
            rl_head_right_1 = (RelativeLayout) findViewById(R.id.rl_head_right_1);
            txt_head_right = (TextView) findViewById(R.id.txt_head_right);
            if (rl_head_right != null) {
                if (StringUtils.isEmpty(head_ShowText)) {
                    rl_head_right_1.setVisibility(View.GONE);
                } else {
                    txt_head_right.setText(head_ShowText);
                    rl_head_right_1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 显示顶部左边，返回键
    public void showHeadLeft(String head_LeftText, Integer res_LeftImg, View.OnClickListener onTxtClick, View.OnClickListener onImgClick) {
        // The text and image slots are set independently. For example, ("Back", 0, l, null) shows
        // the text with click listener l and hides the image, because the image id must be
        // non-null and above 0.
        if (ctx != null) {
            rl_head_left = (RelativeLayout) findViewById(R.id.rl_head_left);
            rl_head_left_1 = (RelativeLayout) findViewById(R.id.rl_head_left_1);
            rl_head_left_2 = (RelativeLayout) findViewById(R.id.rl_head_left_2);
            txt_head_left = (TextView) findViewById(R.id.txt_head_left);
            img_head_left = (ImageView) findViewById(R.id.img_head_left);

            if (rl_head_left != null) {
                if (StringUtils.isEmpty(head_LeftText)) {
                    rl_head_left_1.setVisibility(View.GONE);
                } else {
                    txt_head_left.setText(head_LeftText);
                    // The listener is attached only when the text is shown, so a hidden slot keeps
                    // whatever listener it had before.
                    rl_head_left_1.setOnClickListener(onTxtClick);
                    rl_head_left_1.setVisibility(View.VISIBLE);
                }
            }

            if (rl_head_left != null) {
                if (res_LeftImg != null && res_LeftImg > 0) {
                    img_head_left.setImageResource(res_LeftImg);
                    rl_head_left_2.setOnClickListener(onImgClick);
                    rl_head_left_2.setVisibility(View.VISIBLE);
                } else {
                    rl_head_left_2.setVisibility(View.GONE);
                }
            }
        }
    }

    // 显示顶部中间，如果空，那么隐藏这个元素吧
    public void showHeadCenter(String heaCenter, View.OnClickListener onClick) {
        if (ctx != null) {
            txt_head_center = (TextView) findViewById(R.id.txt_head_center);
            rl_head_center = (RelativeLayout) findViewById(R.id.rl_head_center);
            // The listener is set whether or not the title is shown, and a null onClick clears any
            // earlier listener.
            if (txt_head_center != null) {
                if (!StringUtils.isEmpty(heaCenter)) {
                    txt_head_center.setText(heaCenter);
                    rl_head_center.setVisibility(View.VISIBLE);
                } else {
                    rl_head_center.setVisibility(View.GONE);
                }
                rl_head_center.setOnClickListener(onClick);
            }
        }
    }

    // 底部tab导航是否显示小红点
    public void showFootRedPointTab1(boolean show) {
        if (ctx != null) {
            img_p1 = (ImageView) findViewById(R.id.img_p1);
            // INVISIBLE rather than GONE keeps the dot's space, so the tab layout does not shift
            // when the dot is toggled.
            if (show) img_p1.setVisibility(View.VISIBLE);
            else img_p1.setVisibility(View.INVISIBLE);
        }
    }
    public void showFootRedPointTab2(boolean show) {
        if (ctx != null) {
            img_p2 = (ImageView) findViewById(R.id.img_p2);
            if (show) img_p2.setVisibility(View.VISIBLE);
            else img_p2.setVisibility(View.INVISIBLE);
        }
    }

    // 显示顶部右边，默认，什么都不显示
    public void showHeadRightNull() {
        // Null text and a null image id both take the hide branches, so both right slots end up
        // gone.
        showHeadRight(null, null, null, null);
    }

    // 显示顶部右边
    public void showHeadRight(String head_rTxt, Integer res_HeadRightImg, View.OnClickListener onTxtClick, View.OnClickListener onImgClick) {
        if (ctx != null) {
            rl_head_right = (RelativeLayout) findViewById(R.id.rl_head_right);
            rl_head_right_1 = (RelativeLayout) findViewById(R.id.rl_head_right_1);
            rl_head_right_2 = (RelativeLayout) findViewById(R.id.rl_head_right_2);
            txt_head_right = (TextView) findViewById(R.id.txt_head_right);
            img_head_right = (ImageView) findViewById(R.id.img_head_right);

            if (rl_head_right != null) {
                if (StringUtils.isEmpty(head_rTxt)) {
                    rl_head_right_1.setVisibility(View.GONE);
                } else {
                    txt_head_right.setText(head_rTxt);
                    rl_head_right_1.setOnClickListener(onTxtClick);
                    rl_head_right_1.setVisibility(View.VISIBLE);
                }
            }

            if (rl_head_right != null) {
                if (res_HeadRightImg != null && res_HeadRightImg > 0) {
                    img_head_right.setImageResource(res_HeadRightImg);
                    rl_head_right_2.setOnClickListener(onImgClick);
                    rl_head_right_2.setVisibility(View.VISIBLE);
                } else {
                    rl_head_right_2.setVisibility(View.GONE);
                }
            }
        }
    }

    // 显示顶部右边
    public void showHeadRight(String head_rTxt, Integer res_HeadRightImg) {
        // Unlike the four-argument version, this sets no click listeners and never makes the text
        // slot visible, so new text appears only if that slot is already visible.
        if (ctx != null) {
            rl_head_right = (RelativeLayout) findViewById(R.id.rl_head_right);
            rl_head_right_1 = (RelativeLayout) findViewById(R.id.rl_head_right_1);
            rl_head_right_2 = (RelativeLayout) findViewById(R.id.rl_head_right_2);
            txt_head_right = (TextView) findViewById(R.id.txt_head_right);
            img_head_right = (ImageView) findViewById(R.id.img_head_right);

            if (rl_head_right != null) {
                if (StringUtils.isEmpty(head_rTxt)) {
                    rl_head_right_1.setVisibility(View.GONE);
                } else {
                    txt_head_right.setText(head_rTxt);
                }
            }

            if (rl_head_right != null) {
                if (res_HeadRightImg != null && res_HeadRightImg > 0) {
                    img_head_right.setImageResource(res_HeadRightImg);
                    rl_head_right_2.setVisibility(View.VISIBLE);
                } else {
                    rl_head_right_2.setVisibility(View.GONE);
                }
            }
        }
    }

    private Dialog mDialog;

    public void dismissRoundProcessDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    /**
     * mContext is the window the dialog attaches to. The dialog cannot be cancelled, and the key
     * listener returns true for Home and Search, which consumes those presses.
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        };
        // A dialog already showing stays the one shown, so dismissRoundProcessDialog always
        // reaches it.
        if (mDialog != null && mDialog.isShowing()) return;
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setOnKeyListener(keyListener);
        // Content is set after show() because an AlertDialog installs its own layout when it is
        // first shown, which would replace a view set earlier.
        mDialog.show();
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.loading_process_dialog_opt);
        // A ColorDrawable with no colour is transparent, which removes the default dialog frame so
        // only the loading layout is visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    // 转换头像的文件
    public File ConvertFileSimle(Bitmap bm) {
        // The file name is fixed, so each call overwrites the previous avatar file.
        return ConvertFile(bm, "avatar.jpg");
    }

    // 转换图片的文件
    public File ConvertFile(Bitmap bm, String fileName) {
        // For example, with a cache directory path of /x/cache and the name pic.jpg, the file is
        // /x/cache/pic.jpg.
        String tmpPath = getDiskCacheDir(ctx) + "/" + fileName;
        File file = new File(tmpPath);
        try {
            FileOutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // Quality 100 is the highest JPEG setting. On an IOException the trace is printed and
            // the File is still returned, so it may be missing or partial.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 最后一个参数压缩质量
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // 获取缓存文件夹
    public String getDiskCacheDir(Context context) {
        String cachePath;
        // The external cache is used when storage is mounted or is not removable; otherwise the
        // internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }
}
