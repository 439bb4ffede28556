/*
 * Runs the launch screen: it shows the installed version, checks for a newer one, optionally
 * downloads and installs it, fetches a token and then forwards to the main or login screen.
 * Creating the presenter starts the version check. Its reply arrives in checkVersion, which either
 * requests a token or opens the update dialog. The isJumpAfterToken flag links these steps, so
 * saveToken moves on after a token request that was started with no update pending. The ways out
 * end in jumpActivity or installApk, and both finish this activity.
 */
package com.zalletro.xyl.valettoorder.module.guide.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.response.CheckVersionResponse;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.module.guide.presenter.IGuidePresenter;
import com.zalletro.xyl.valettoorder.module.guide.presenter.IGuidePresenterImpl;
import com.zalletro.xyl.valettoorder.module.guide.view.IGuideView;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.NetUtil;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.utils.TimeUtil;
import com.zalletro.xyl.valettoorder.utils.VersionUtil;
import com.zalletro.xyl.valettoorder.utils.okhttpdown.FileDownloadCallback;
import com.zalletro.xyl.valettoorder.utils.okhttpdown.HttpRequest;
import com.zalletro.xyl.valettoorder.utils.slidr.ImeiUtil;

import java.io.File;
import java.io.IOException;

/**
 * 引导界面
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_guide)
public class IGuideActivity extends BaseActivity<IGuidePresenter> implements IGuideView {

  private GoogleApiClient client2;
  private View dialogView;
  private Button btnOK;
  private Button btnCancel;

  private ProgressBar mProgressBar;
  /**
   * Installed version string, compared exactly against the newest version the server reports.
   */
  private String curVersion;
  private TextView mTvCurVersion;
  private TextView mTvTips;
  /**
   * Kept in a field so the download callbacks and the key listener can dismiss the same dialog the
   * buttons belong to.
   */
  private AlertDialog updateDialog;
  /**
   * Set once a token request is issued from a path that should leave the screen afterwards. While
   * it is false, only a null token triggers the jump.
   */
  private boolean isJumpAfterToken;

  @Override protected void initView() {
    mTvCurVersion = (TextView) findViewById(R.id.tv_current_version);

    curVersion= VersionUtil.getVersion(this);
    mTvCurVersion.setText("v" + curVersion);
    // Without a connection no presenter is created, so no version or token request runs and the
    // screen simply forwards after the usual delay.
    if (!NetUtil.isConnected(App.getContext())) {
      toast("网络已断开，请检查网络状况");
      jumpActivity();
    } else {
      // Constructing the presenter fires the version request, whose reply comes back through
      // checkVersion.
      mPresenter = new IGuidePresenterImpl(this);
    }

  }

  @Override public void showProgress() {

  }

  @Override public void hideProgress() {
  }

  @Override public void onClick(View view) {

  }

  @Override public void checkVersion(CheckVersionResponse checkVersionResponse) {
    // A null response means the check failed or gave nothing usable, so the flow goes on to the
    // token request as if the app were up to date.
    if (checkVersionResponse == null) {
      mPresenter.getToken();
      isJumpAfterToken = true;
    } else if (!curVersion.equals(checkVersionResponse.getNewVersion())) {
      showUpdateDialog(checkVersionResponse);
    } else {
      mPresenter.getToken();
      isJumpAfterToken = true;
    }

  }

  @Override public void saveToken(String token) {
    ImeiUtil.getIMEI(this);
    // With the flag set, any token reply, null or not, forwards. Without it only a null token
    // does, such as the one requestError passes.
    if (isJumpAfterToken) jumpActivity();
    else if (token == null) {
      jumpActivity();
    }

  }

  public void jumpActivity() {
    // The 500 ms delay is posted to a Handler bound to the looper of the calling thread, so the
    // screen stays visible briefly before forwarding.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        // If the auto-login flag is set and TimeUtil.timeCompare is true, the user goes to the
        // main screen. If the flag is set but the check is false, the flag is cleared and the user
        // goes to login with a toast. With no flag the user goes straight to login.
        if (SpUtil.readBoolean("isauto") && TimeUtil.timeCompare()) {
          Intent intent = new Intent(IGuideActivity.this, MainActivity.class);
          startActivity(intent);
        } else if (SpUtil.readBoolean("isauto") && !TimeUtil.timeCompare()) {
          // Clearing isauto makes the next launch take the plain login branch.
          SpUtil.writeBoolean("isauto", false);
          Intent intent = new Intent(IGuideActivity.this, LoginActivity.class);
          startActivity(intent);
          toast("自动登录时长超过7天，请重新登录");
        } else {
          Intent intent = new Intent(IGuideActivity.this, LoginActivity.class);
          startActivity(intent);
        }
        // Finishing removes the guide screen from the back stack in all three branches.
        finish();
      }
    }, 500);
  }



  private void showUpdateDialog(final CheckVersionResponse checkVersionResponse) {

    dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_new_version, null);
    mProgressBar = (ProgressBar) dialogView.findViewById(R.id.pb_download);
    mTvTips = (TextView) dialogView.findViewById(R.id.tv_update_tips);
    btnOK = (Button) dialogView.findViewById(R.id.btn_ok);
    btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
    updateDialog = new AlertDialog.Builder(this).create();
    // Neither a back press nor an outside touch closes the dialog by default, so only the buttons
    // or the key listener below can leave it.
    updateDialog.setCancelable(false);
    updateDialog.setCanceledOnTouchOutside(false);
    updateDialog.setView(dialogView);

    Window window = updateDialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // Moves the dialog window by -150 pixels on the y axis from its gravity-based position.
    lp.y = -150;
    window.setAttributes(lp);
    updateDialog.show();
    btnOK.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Swaps the choice buttons for the progress bar, so the download can't be started twice
        // from this dialog.
        mTvTips.setText(getResources().getText(R.string.load_new_version));
        mProgressBar.setVisibility(View.VISIBLE);
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        downApk(checkVersionResponse);
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (updateDialog.isShowing()) updateDialog.dismiss();
        btnOK.setVisibility(View.GONE);
        // Declining the update continues the normal path: request the token, then forward once it
        // arrives.
        mPresenter.getToken();
        isJumpAfterToken = true;

      }
    });

    updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses the dialog by hand, since the dialog is not cancelable, and then
        // continues with the token path. Returning false leaves the key event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (updateDialog.isShowing()) updateDialog.dismiss();

          toast("网络不稳定,更新失败");
          mPresenter.getToken();
          isJumpAfterToken = true;
        }
        return false;
      }
    });
  }

  public void downApk(final CheckVersionResponse checkVersionResponse) {
    File mfile = new File(Constant.APK_PATH);
    // ImeiUtil.delete is called on the download folder first. The folder is then recreated if it
    // is absent, so the download has somewhere to write.
    ImeiUtil.delete(mfile);
    if (!mfile.exists()) {
      mfile.mkdirs();
    }
    // The file name from the server is appended to APK_PATH as is.
    final String path = Constant.APK_PATH + checkVersionResponse.getFileName();
    File f = new File(path);
    // An existing file is reused only if it resolves inside the download folder, exists and has a
    // byte length equal to the reported size. For example, a 4,800,000-byte file against a size of
    // 5,000,000 is downloaded again.
    if (isInsideFolder(mfile, f) && f.exists() && f.length() == checkVersionResponse.getSize()) {
      installApk(path);
    } else {
      HttpRequest.download(checkVersionResponse.getUrl(), new File(path),
          new FileDownloadCallback() {
            @Override public void onStart() {
              super.onStart();
            }

            @Override public void onProgress(int progress, long networkSpeed) {
              super.onProgress(progress, networkSpeed);
              // Progress values go straight into the bar in the dialog.
              mProgressBar.setProgress(progress);

            }

            @Override public void onFailure() {
              super.onFailure();

              // On failure the update is abandoned and the screen forwards directly, without
              // requesting a token.
              toast("下载失败");
              if (updateDialog.isShowing()) updateDialog.dismiss();
              jumpActivity();
            }

            @Override public void onDone() {
              super.onDone();
              // After a complete download the dialog closes and the installer is launched on the
              // saved path.
              if (updateDialog.isShowing()) updateDialog.dismiss();

              installApk(path);
            }
          });
    }
  }

  /**
   * Compares canonical paths, which resolve ".." segments and symbolic links, so a name like
   * "../x.apk" is judged by where it really points.
   */
  private static boolean isInsideFolder(File base, File file) {
    try {
      String basePath = base.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // Appending the separator keeps out a sibling that shares a prefix: base /data/apk does not
      // contain /data/apk2/a.apk, because that path does not start with "/data/apk/".
      return filePath.startsWith(basePath.endsWith(File.separator) ? basePath
          : basePath + File.separator);
    } catch (IOException e) {
      // If either path can't be resolved, the file is treated as outside, which forces a fresh
      // download.
      return false;
    }
  }

  private void installApk(String savePath) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Opening the file with the package-archive MIME type routes it to the system package
    // installer.
    intent.setDataAndType(Uri.fromFile(new File(savePath)),
        "application/vnd.android.package-archive");
    try {
      startActivity(intent);
    } catch (Exception e) {

      // If starting the installer throws, a regular file ending in .apk is deleted so the next
      // attempt downloads it again, and a centred toast asks the user to retry.
      File file = new File(savePath);

      if (file.isFile() && file.exists()) {
        if (file.getAbsolutePath().endsWith(".apk")) {
          file.delete();

          Toast toast = Toast.makeText(this, "程序安装出现错误，请重试", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
      }
    } finally {
      // The finally block finishes this activity whether or not the installer opened, and no jump
      // to the login or main screen follows.
      finish();//结束掉当前的activity
    }
  }
}
