/*
 * Tests the second registration step, which takes licence and ID-card photos with the camera,
 * uploads them and submits the shop. open() logs in and builds the Intent that step 1 sends.
 * takePhoto() catches the camera request, writeJpeg() fills the file that request names, and
 * receiveResult hands the photo back. uploaded() waits until server.data() holds the expected
 * uploads and the screen has handled the answer. The three tests cover a full registration, a
 * cancelled then empty capture followed by a submit the server refuses, and two uploads whose urls
 * must not be swapped.
 */
package com.zalletro.xyl.valettoorder.module.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.been.request.RequestBitmap;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.IRegisterFinishActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.ISecondRegisterActivity;
import com.zalletro.xyl.valettoorder.utils.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ISecondRegisterActivityTest extends AppTestBase {

    /** Step 2 as IFirstRegisterActivity starts it, after login. */
    private ISecondRegisterActivity open(String phone) throws Exception {
        login("agent01", "123456");
        RegisterInforRequest request = new RegisterInforRequest();
        request.setPhone(phone);
        request.setShopName("新开便利店");
        request.setName("赵六");
        // The area and street ids, with the street address, are what the server later turns into
        // the member's full address.
        request.setAreaId(440305L);
        request.setStreetId(44030502L);
        request.setAddress("南海大道1号");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ISecondRegisterActivity.class);
        // An empty RequestBitmap means no picture urls yet, so the first tap on next is refused.
        intent.putExtra("mRequestBitmap", new RequestBitmap());
        intent.putExtra("registerInforRequest", request);
        return launch(ISecondRegisterActivity.class, intent);
    }

    /** Taps 拍照 and returns the camera's intent, checked; the picture goes to its EXTRA_OUTPUT file. */
    private static ShadowActivity.IntentForResult takePhoto(Activity step2) {
        step2.findViewById(R.id.tv_take_photo).performClick();
        // Taking the request from the queue means each call to takePhoto uses up exactly one
        // camera start.
        ShadowActivity.IntentForResult camera = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // receiveResult later finds this request by matching the intent, so results come back
        // under request code 1010.
        assertEquals(1010, camera.requestCode);
        // the host's own list of started activities holds it too: take it off, so it is not taken for a later start
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        return camera;
    }

    private static File output(ShadowActivity.IntentForResult camera) {
        // Works only when the activity passes a file Uri; the path of a content Uri would not be a
        // file on disk.
        return new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    private static void writeJpeg(File file, int color) throws Exception {
        // A 64 by 48 picture in one colour; giving two pictures different colours makes their
        // bytes, and so their Base64, differ.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed before the result is delivered, so the activity reads a complete
        // file.
        out.close();
    }

    /** Waits until the stand-in holds count uploads and the screen has its answer. */
    private void uploaded(final Activity step2, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload count alone is not enough: the hidden licence spinner shows the
                // activity has also processed the server's answer.
                return server.data().get("uploads").size() == count
                        && step2.findViewById(R.id.pbar_loading_license).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void licencePhotoIsUploadedAndTheShopRegistered() throws Exception {
        ISecondRegisterActivity step2 = open("13712345678");
        // Step 1 is opened as well, so the test can check that a finished registration closes it
        // too.
        IFirstRegisterActivity step1 = launch(IFirstRegisterActivity.class, new Intent());
        click(step2, R.id.tv_right_content);
        assertEquals("请先上传执照", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult camera = takePhoto(step2);
        File photo = output(camera);
        writeJpeg(photo, Color.BLUE);
        // A RESULT_OK with the photo's Uri, as a camera app would return.
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.imv_business_license).getVisibility());
        assertEquals(View.GONE, step2.findViewById(R.id.ll_photo).getVisibility());
        assertNotNull(((ImageView) step2.findViewById(R.id.imv_business_license)).getDrawable());
        uploaded(step2, 1);
        JsonNode upload = server.data().get("uploads").get(0);
        // The uploaded Base64 must equal the file's bytes exactly, so the activity sends the JPEG
        // without re-encoding it.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())), upload.get("base64").asText());

        click(step2, R.id.tv_right_content);
        nextStarted(IRegisterFinishActivity.class);
        assertTrue(step2.isFinishing());
        assertTrue(step1.isFinishing());
        // The data holds four members before this test, as the refusal test below asserts, so the
        // new shop is the fifth, at index 4.
        JsonNode member = server.data().get("members").get(4);
        assertEquals("新开便利店", member.get("shopName").asText());
        assertEquals(upload.get("url").asText(), member.get("url").asText());
        // The request names no agent, so 张三 must come from the logged-in account rather than from
        // the form.
        assertEquals("张三", member.get("agentName").asText());
        // Names for area 440305 and street 44030502, followed by the street address, joined
        // without separators.
        assertEquals("广东省深圳市南山区南头街道南海大道1号", member.get("address").asText());

        RequestAgent search = new RequestAgent();
        search.setKeywords("新开便利店");
        // The new member can also be found by a keyword search on its shop name.
        List<AgentBeen> found = await(RetrofitManager.getInstance(1).findMember(search)).object;
        assertEquals(1, found.size());
        assertEquals("13712345678", found.get(0).phone);
        assertEquals("赵六", found.get(0).username);
    }

    @Test
    public void failedUploadIsRetriedByNextAndARefusedSubmitSaysWhy() throws Exception {
        ISecondRegisterActivity step2 = open("13900000001"); // a member's phone
        ShadowActivity.IntentForResult camera = takePhoto(step2);
        // A cancelled capture leaves no picture, so next is still refused.
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        click(step2, R.id.tv_right_content);
        assertEquals("请先上传执照", ShadowToast.getTextOfLatestToast());

        camera = takePhoto(step2);
        File photo = output(camera);
        // An empty file ends in the 图片数据为空 toast and nothing reaches the server.
        new FileOutputStream(photo).close(); // the camera left an empty file
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("图片数据为空");
        assertEquals(0, server.data().get("uploads").size());

        // The same file now holds a real picture; with no url stored yet, next uploads it before
        // anything else.
        writeJpeg(photo, Color.BLUE);
        click(step2, R.id.tv_right_content); // no url yet: this tap uploads again
        uploaded(step2, 1);
        click(step2, R.id.tv_right_content);
        // The server refuses a phone that is already a member, and the screen shows its message.
        waitForToast("该手机号已注册");
        assertEquals(View.GONE, step2.findViewById(R.id.pbar_loading).getVisibility());
        assertFalse(step2.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Neither the step nor any new screen goes forward, and the member count stays at four.
        assertEquals(4, server.data().get("members").size());
    }

    @Test
    public void idCardAndLicenceUploadedTogetherKeepTheirOwnUrls() throws Exception {
        ISecondRegisterActivity step2 = open("13712345678");
        // A one-element array lets the anonymous subscriber store the value; a local variable
        // would have to be effectively final.
        final RequestBitmap[] kept = new RequestBitmap[1];
        // The subscription is made before any photo, so the posting on back is not missed.
        RxBus.get().register("isbitmap", RequestBitmap.class).subscribe(new Action1<RequestBitmap>() {
            @Override
            public void call(RequestBitmap pictures) {
                kept[0] = pictures;
            }
        });
        ShadowActivity.IntentForResult camera = takePhoto(step2);
        // The ID-card tap comes between the camera start and its result, and the red picture then
        // delivered is expected under the ID-card url.
        step2.findViewById(R.id.tv_take_id_card).performClick();
        File photo = output(camera);
        writeJpeg(photo, Color.RED);
        String idCard = Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath()));
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        camera = takePhoto(step2);
        photo = output(camera);
        writeJpeg(photo, Color.BLUE);
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The two uploads may reach the server in either order, hence the match by content below.
        uploaded(step2, 2);
        // back hands the pictures' urls to step 1
        click(step2, R.id.tv_left_back);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for the ID-card url itself, not only for a posted value.
                return kept[0] != null && kept[0].getmIdCardUrl() != null;
            }
        });
        JsonNode uploads = server.data().get("uploads");
        // If the first upload's Base64 equals the red picture, id is 0 and the licence is at 1;
        // otherwise id is 1 and the licence is at 0.
        int id = idCard.equals(uploads.get(0).get("base64").asText()) ? 0 : 1;
        assertEquals(uploads.get(id).get("url").asText(), kept[0].getmIdCardUrl());
        assertEquals(uploads.get(1 - id).get("url").asText(), kept[0].getmBusLicenseUr());
    }
}
