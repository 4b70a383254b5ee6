/*
 * Lets the user edit their profile (avatar, nickname, sex, birthday and self-introduction) and
 * submits the changes as an MUser through the REQ_USERINFO_UPDATE event. onCreate builds the view
 * and chooses a mode: with no value it is a first-time setup filled from RP.User, and with an
 * MUser it edits that user's data. Avatar images come from the camera, via a crop step, or from
 * the gallery; onActivityResult writes the result to a cache file and sets flag so the save
 * handler attaches it. The right top-bar button validates and sends the update, and onMessage
 * reacts to the server's success or failure reply.
 */
package com.velnotia.xpai.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.velnotia.xpai.R;
import com.velnotia.xpai.RP;
import com.velnotia.xpai.common.EmojiUtil;
import com.velnotia.xpai.common.Event;
import com.velnotia.xpai.common.FormManager;
import com.velnotia.xpai.common.FormType;
import com.velnotia.xpai.common.MessageCenter;
import com.velnotia.xpai.common.NForm;
import com.velnotia.xpai.common.NLog;
import com.velnotia.xpai.common.PickUriUtils;
import com.velnotia.xpai.models.MUser;
import com.velnotia.xpai.models.parameterSetting;
import com.velnotia.xpai.views.ChangeIconPopupwindow;
import com.velnotia.xpai.views.SheetDialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FormUserMessage extends NForm implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; the crop step started after a camera shot reuses
	 * PHOTO_PICKED_WITH_DATA, so its result is read by the gallery branch of onActivityResult.
	 */
	private static final int CAMERA_WITH_DATA = 10001;
	private static final int PHOTO_PICKED_WITH_DATA = 10002;
	@ViewInject(R.id.user_change_img)
	ImageView user_img;
	@ViewInject(R.id.userchangename)
	EditText userchangename;
	@ViewInject(R.id.edit_descript)
	EditText edit_descript;
	@ViewInject(R.id.relativelayout_change_icon)
	RelativeLayout relativelayout_change_icon;
	@ViewInject(R.id.relativelayout_change_username)
	LinearLayout relativelayout_change_username;
	@ViewInject(R.id.radiobutton1)
	RadioButton radiobutton1;
	@ViewInject(R.id.radiobutton2)
	RadioButton radiobutton2;
	@ViewInject(R.id.change_birthday)
	TextView change_birthday;
	TimePickerView pvTime;
	/**
	 * Points to the fixed camera output file first, then to the saved PNG once a bitmap has been
	 * decoded; it is only uploaded when flag is true.
	 */
	private File picture;
	private Context context;
	/**
	 * flag marks that picture holds a new avatar; first marks setup mode (no MUser passed);
	 * showWebview lets onPush request the register-reward form once.
	 */
	boolean flag = false;
	boolean first = false;
	boolean showWebview=false;
	 /**
	  * Kept as a field so onDestory can recycle the last decoded avatar bitmap.
	  */
	 Bitmap photo1 = null;
	private ChangeIconPopupwindow menuWindow;
	private MUser mUser;
	private FormManager formManager;
	/**
	 * Formats as year-month-day with the month and day zero-padded to two digits; used for the
	 * birthday text that is sent to the server unchanged.
	 */
	public static String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	@Override
	public void onCreate(Context context, Object value) {
		setView(context, R.layout.form_user_message);
		setFormType(FormType.ONLY_ONE);
		this.context = context;
		setRightIcon(R.mipmap.tb_tribe_save);
		((Activity) getView().getContext()).getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTitle(R.string.title_mineusermessage);
		x.view().inject(this, getView());
		// The hint shows the server-configured nickname limit, the same value the save handler
		// checks against.
		this.userchangename.setHint("请输入"+ RP.ServerInfo.parametersetting.nickNameMaxLen+"字以内的昵称");;
		RP.Font.setTypeface(getView());
		pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
		//控制时间范围
		Calendar calendar = Calendar.getInstance();
		// Allows the last hundred years: if the current year is Y, the picker offers Y-100 through
		// Y.
		pvTime.setRange(calendar.get(Calendar.YEAR)-100, calendar.get(Calendar.YEAR));

		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				change_birthday.setText(getTime(date));
			}
		});

		// Setup mode fills the fields from the locally stored user and a fixed default birthday;
		// initListener, which wires the avatar, name and birthday rows, runs only in the else
		// branch.
		if (value == null) {
			first = true;
			showWebview=true;
			edit_descript.setText(RP.User.useintroduction);
			userchangename.setText(RP.User.user_name);
			change_birthday.setText("1990-08-11");
		} else {
			setLeftIcon(R.mipmap.btn_back);

			mUser = (MUser) value;
			initview();
			initListener();
		}
	}

	private void initview() {
		String usernickname = mUser.getUsernickname();
		String userportraitURL = mUser.getUserportraitURL();
		String usersex = mUser.getUsersex();
		NLog.i(userportraitURL);
		// Memory cache is off so a freshly uploaded portrait at the same URL is fetched again; the
		// bind call below shows the placeholder icon while loading.
		ImageOptions build = new ImageOptions.Builder().setUseMemCache(false)
				.setCircular(true).build();
		x.image().loadDrawable(userportraitURL, build,
				new Callback.CommonCallback<Drawable>() {

					@Override
					public void onSuccess(Drawable result) {
						user_img.setImageDrawable(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});

		ImageOptions imageOption = RP.Utils.getImageOption(true,
				R.mipmap.icon_header_big);
		x.image().bind(user_img, userportraitURL, imageOption);
		userchangename.setText(usernickname);
		// "男" and an empty value both check radiobutton1, "女" checks radiobutton2, and any other
		// value leaves both unchecked.
		if (usersex.equals("男")) {
			radiobutton1.setChecked(true);
		} else if (usersex.isEmpty()) {
			radiobutton1.setChecked(true);
		} else if (usersex.equals("女")) {
			radiobutton2.setChecked(true);
		}
		edit_descript.setText(mUser.getUserintroduction());
		change_birthday.setText(mUser.getUserBirthday());
	}

	private void initListener() {
		relativelayout_change_icon.setOnClickListener(this);
		relativelayout_change_username.setOnClickListener(this);
		change_birthday.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {  
	        case R.id.topbar_btn_left:  
	           sendMessage(Event.SYS_CLEAR_TO_MAIN, 5);
	            break;  
	        case R.id.topbar_btn_right:  
	        	// Save path: validates the nickname and introduction, fills a new MUser, shows the
	        	// loading indicator and sends the update request.
	        	setFormType(FormType.ONLY_TOP);
		    	parameterSetting parametersetting=RP.ServerInfo.parametersetting;
				MUser user=new MUser();
				// The length is taken before emoji filtering; with a limit of 10, an 11-character
				// nickname shows the toast and nothing is sent.
				if(userchangename.getText().length()>parametersetting.nickNameMaxLen){
					sendMessage(Event.SYS_TOAST, "请输入"+parametersetting.nickNameMaxLen+"字以内的昵称");
					return;
				}
				// An empty nickname field keeps the previous RP.User.user_name, which is then sent
				// below; a non-empty one is filtered and saved locally before the request.
				if (!userchangename.getText().toString().equals("")) {
					RP.User.user_name = EmojiUtil.filterEmoji(userchangename.getText().toString());
					RP.User.save();
				}
				// An empty introduction is replaced by a default sentence, both in the field and
				// in the request.
				if (edit_descript.getText().toString().equals("")) {
					edit_descript.setText("不用诠释，不用解释，我就是我。");
					user.setUserintroduction("不用诠释，不用解释，我就是我。");
				}else{
					// 31 or more characters abort the save with a toast, so at most 30 are
					// accepted.
					if (edit_descript.getText().toString().length()>=31) {
						sendMessage(Event.SYS_TOAST, R.string.user_sign);
						return;
					}else{
						user.setUserintroduction(EmojiUtil.filterEmoji(edit_descript.getText().toString()));
					}
					
				}
			
				if (flag) {
					user.setFile(picture);
				} 
				user.setUsernickname(RP.User.user_name);
				// Only radiobutton1 maps to "2"; anything else, including neither button checked,
				// sends "3".
				if (radiobutton1.isChecked()) {
					user.setUsersex("2");
				} else {
					user.setUsersex("3");
				}
				user.setUserBirthday(change_birthday.getText().toString());
				user.setContext(context);
				Log.e("JSON","QQQQ1");
				// In setup mode the form stays until REP_USERINFO_UPDATE_SUCCESS clears to main;
				// in edit mode it also goes back at once without waiting for the reply.
				if (first) {
					MessageCenter.sendMessage(Event.SYS_LOADING_SHOW, null);
					sendMessage(Event.REQ_USERINFO_UPDATE, user);
				}else{
					MessageCenter.sendMessage(Event.SYS_LOADING_SHOW, null);
					sendMessage(Event.REQ_USERINFO_UPDATE, user);
					sendMessage(Event.REQ_C_BACK, null);
					
				}
	            break;  
	        case R.id.relativelayout_change_icon:
	        case R.id.user_change_img:  
				new SheetDialogView(getView().getContext()).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.addSheetItem("拍照上传", SheetDialogView.SheetItemColor.Orange, new SheetDialogView.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								btnTakePic();
							}
						})
						.addSheetItem("手机相册上传", SheetDialogView.SheetItemColor.Orange, new SheetDialogView.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								selectPicture();
							}
						}).show();
	            break; 
	        case R.id.change_birthday:  
				pvTime.show();
	            break; 
		  }
	}

	public void btnTakePic() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The shot is always written to the same capture.jpg in the cache directory, overwriting
		// any earlier one; onActivityResult checks that this file exists.
		picture = new File(RP.LocalInfo.cache_path, "capture.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	private void selectPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Asks the picker to return the bitmap in the "data" extra; onActivityResult falls back to
		// the content URI when that extra is absent.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	@Override
	public void onPush(boolean fromback) {
		// Opens the register-reward form only in setup mode and only while RP.User.extra_info is
		// empty; clearing showWebview stops it from opening again on later pushes.
		if(showWebview&&RP.Utils.stringIsEmpty(RP.User.extra_info)){
			MessageCenter.sendMessage(Event.REQ_FORM_REGISTER_REWARD, null);
			showWebview=false;
		}
		setFormType(FormType.ONLY_TOP);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				// Instead of using the shot directly, it is sent to a square 320×320 crop that
				// returns its bitmap in "data"; that result arrives as PHOTO_PICKED_WITH_DATA.
				if (picture.exists()) {
					flag = true;
					// 剪裁 编辑头像
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.putExtra("crop", "true");
					// aspectX aspectY 是宽高的比例
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// outputX outputY 是裁剪图片宽高
					intent.putExtra("outputX", 320);
					intent.putExtra("outputY", 320);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", true);
					intent.setDataAndType(Uri.fromFile(picture), "image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				}
				break;
			case PHOTO_PICKED_WITH_DATA:

				// Prefers the bitmap from the "data" extra; otherwise decodes the file behind the
				// returned URI, and a failure there leaves photo1 null so nothing is saved.
				photo1 = data.getParcelableExtra("data");
				if (photo1 == null) {
					try {
						photo1 = BitmapFactory.decodeFile(PickUriUtils.getPath(getView()
										.getContext(), data.getData()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (photo1 != null) {
					// The file name is prefixed with the current time from RP.Utils.getTimeHH, and
					// picture is redirected to it so the save handler uploads this PNG rather than
					// the camera file.
					picture = new File(RP.LocalInfo.cache_path,
							RP.Utils.getTimeHH(new Date()) + "temp.png");

					try {
						FileOutputStream fos = new FileOutputStream(picture);
						// PNG is lossless, so the quality value 80 has no effect on the output.
						photo1.compress(Bitmap.CompressFormat.PNG, 80, fos);
						fos.close();
						// flag is set only after the file has been written and closed, so a failed
						// write keeps the previous upload choice.
						flag = true;
						ImageOptions io = new ImageOptions.Builder()
								.setCircular(true).build();
						x.image().bind(user_img, picture.getAbsolutePath(), io);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean onMessage(Event event, Object value) {
		boolean help_handled = false;
		switch (event) {
		case REP_USERINFO_UPDATE_SUCCESS:
			// On success the form stack is cleared back to the main screen; on failure only the
			// loading indicator is hidden and the user can edit and retry.
			sendMessage(Event.SYS_CLEAR_TO_MAIN, 5);
			help_handled = true;
			break;
		case REP_USERINFO_UPDATE_FAIL:
			//更新失败
			MessageCenter.sendMessage(Event.SYS_LOADING_HIDE,null);
			help_handled = true;
			break;
		}
		return help_handled;
	}
	@Override
	public void onDestory() {
		super.onDestory();
		 // Recycles the avatar bitmap and drops the reference.
		 if (photo1!=null&&!photo1.isRecycled()){
			 photo1.recycle();
			 photo1=null;
	     }
	}
	/**
	 * Handles the ChangeIconPopupwindow buttons, starting the camera or the gallery and then
	 * dismissing menuWindow.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				btnTakePic();
				break;
			// 选自相册
			case R.id.btn_pick_photo:
				selectPicture();
				break;
			default:
				break;
			}
			menuWindow.dismiss();
		}

	};
}
