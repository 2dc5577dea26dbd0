/*
 * Profile editor that loads the signed-in user into form views, lets the user change the avatar,
 * gender and birth date through child dialogs, and posts the changes. onActivityCreated reads the
 * user from AccountUtil and fills the views. Choosing a new avatar moves through a picker or
 * camera result, then a crop activity, and sets current_file. Save compares each field with the
 * loaded user, builds a parameter map and calls doUpdateUserProfile, which on success stores the
 * returned user, finishes the activity with an OK result and posts UpdateSignUserEvent. The
 * fragment stays on the EventBus from onCreate to onDestroy, so a BindEmailEvent can update the
 * cached user and the email row while it is alive.
 */
package com.cy.android.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.event.BindEmailEvent;
import com.cy.android.event.UpdateSignUserEvent;
import com.cy.android.fragment.AvatarDialogFragment;
import com.cy.android.fragment.DateDialogFragment;
import com.cy.android.fragment.GenderDialogFragment;
import com.cy.android.model.SignResponse;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.PickImageUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.UriUtil;
import com.cy.android.util.ViewUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditUserProfileFragment extends BaseFragment implements View.OnClickListener{

    private EditText etNickName;
    private EditText etFrom;
    private EditText etMemo;
    private ImageView ivAvatar;
    private TextView tvGender;
    private TextView tvBirth;
    private TextView tvSave;
    private LinearLayout bind_email;
    private TextView tvEmailBind;
    private TextView tv_email;

    /**
     * Uri string of the cropped avatar. It is non-empty only after a crop returns data, and a
     * non-empty value makes Save upload the avatar.
     */
    private String current_file;
    private User user;
    /**
     * 0 means the first gender label and 1 the second; refreshUserInfoViews and updateGender both
     * keep this mapping.
     */
    private int current_gender = 0;
    /**
     * These request codes tell onActivityResult which step of the avatar flow is returning.
     */
    public final static int PICK_FROM_CAMERA = 101;
    public final static int PICK_FROM_GALLERY = 102;
    public final static int AFTER_CROP = 103;

    /**
     * Directory chosen for avatar files when the avatar row is tapped. The crop and upload calls
     * build their file and Uri from it, so it must be set before any avatar result arrives.
     */
    private String selected_path;

    /**
     * Date shown and offered by the date dialog. mMonth is one-based (1 to 12), unlike
     * Calendar.MONTH.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Created lazily the first time a BindEmailEvent needs to serialize the user.
     */
    private Gson gson;
    /**
     * Both parsing the stored birthday and the text built by updateBirth use this year, month, day
     * layout with literal separators.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy'年-'MM'月-'dd'日'");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is required for onEventMainThread to receive BindEmailEvent; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is dereferenced without a null check, so this view expects a non-null parent.
        // Any children already there are removed first.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        final View v = inflater.inflate(R.layout.fragment_edit_user_profile, container, false);
        updateByDarkView(v);

        initProgressLayout(v);

        v.findViewById(R.id.edit_avatar).setOnClickListener(this);
        ivAvatar = (ImageView) v.findViewById(R.id.avatar);

        etNickName = (EditText) v.findViewById(R.id.nickname);

        v.findViewById(R.id.edit_gender).setOnClickListener(this);
        tvGender = (TextView) v.findViewById(R.id.gender);

        v.findViewById(R.id.edit_birth).setOnClickListener(this);
        tvBirth = (TextView) v.findViewById(R.id.birth);

        etFrom = (EditText) v.findViewById(R.id.from);
        etMemo = (EditText) v.findViewById(R.id.memo);

        v.findViewById(R.id.back).setOnClickListener(this);
        tvSave = (TextView) v.findViewById(R.id.title_bar_right_button);

        bind_email = (LinearLayout) v.findViewById(R.id.bind_email);

        tvSave.setOnClickListener(this);
        bind_email.setOnClickListener(this);

        tvEmailBind = (TextView) v.findViewById(R.id.tv_bind);
        tv_email = (TextView) v.findViewById(R.id.tv_email);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // May return null, and refreshUserInfoViews then closes the screen.
        user = AccountUtil.getSignInUser(getActivity());
        refreshUserInfoViews(user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:{
                if (getActivity() != null) {
                    ((EditUserProfileActivity) getActivity()).back();
                }
                break;
            }
            case R.id.title_bar_right_button: {
                // An empty nickname stops the save with a toast before anything is sent.
                String name = etNickName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入昵称");
                    break;
                }

                hideSoftInput();

                // Counts changed fields; together with update_avatar it decides whether a request
                // is needed at all.
                int changeCount = 0;
                boolean update_avatar = false;

                Map<String, String> map = new HashMap<String, String>();

                // Name counts as a change only when it differs, but it is put in the map every
                // time; the other fields are added only when they changed.
                if (!name.equals(getStrongString(user.getName()))) {
                    changeCount++;
                }
                map.put("name", name);

                String memo = etMemo.getText().toString();
                if (!memo.equals(getStrongString(user.getNote()))) {
                    changeCount++;
                    map.put("note", memo);
                }

                // The label is rebuilt from current_gender so that it compares with the stored
                // gender string.
                String gender = (current_gender == 0)? "男" : "女";
                if (!gender.equals(getStrongString(user.getGender()))) {
                    changeCount++;
                    map.put("gender", gender);
                }

                String from = etFrom.getText().toString();
                if (!from.equals(getStrongString(user.getFrom()))) {
                    changeCount++;
                    map.put("from", from);
                }

                // The compared value is the displayed birth text in the sdf layout, or an empty
                // string when no birthday is set.
                String birth = tvBirth.getText().toString();
                if (!birth.equals(getStrongString(user.getBirthday()))) {
                    changeCount++;
                    map.put("birthday", birth);
                }

                if (!TextUtils.isEmpty(current_file)) {
                    update_avatar = true;
                }

                // With nothing changed and no new avatar, the screen simply closes and no request
                // is made.
                if (changeCount <= 0 && !update_avatar) {
                    if (getActivity() != null) {
                        ((EditUserProfileActivity) getActivity()).back();
                    }
                    break;
                }

                doUpdateUserProfile(user.getId(), user.getToken(), map, update_avatar);
                break;
            }
            case R.id.edit_avatar: {
                StoragePathUtil storagePathUtil = StoragePathUtil.getInstance();
                if (getActivity() != null) {
                    // Resolves the storage directory and creates it if missing before the dialog
                    // opens, because the later crop writes the avatar file there.
                    selected_path = storagePathUtil.getCurrentDownloadPathAndInitConfigIfNotExist(getActivity());
                    if (storagePathUtil.hasEnoughDiskSpaceOnAvatar(selected_path)) {
                        File file = new File(selected_path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        showAvatarDialog();
                    } else {
                        showToast(R.string.disk_no_space_hint);
                    }
                }
                break;
            }
            case R.id.edit_gender: {
                showGenderDialog(current_gender);
                break;
            }
            case R.id.edit_birth: {
                showDatePickerDialog();
                break;
            }
            case R.id.bind_email:{
                // If the account is already bound, a toast shows the address (when known);
                // otherwise the binding page opens in a browser.
                if(user == null){
                    showToast("没有用户信息");
                }else{

                    if(user.isEmailBinded()){
                        if(TextUtils.isEmpty(user.getEmail())){
                            showToast("已绑定");
                        }else{
                            showToast("已绑定邮箱\n"+user.getEmail());
                        }
                    }else{
                        String str = "http://account.example/users/bind_email";
                        UriUtil.openUrl(getActivity(), str);
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ivAvatar != null) {
            ivAvatar.setImageDrawable(null);
        }
    }

    @Override
    protected void clearImageWill() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels Volley requests tagged with this activity, so a save still in flight gets no
        // callback after destroy.
        RequestManager.cancelAll(getActivity());
    }

    /**
     * Marks the cached user as bound with the new address, saves the whole user back as JSON
     * through AccountUtil and refreshes the email row; it is ignored when no user is loaded.
     */
    public void onEventMainThread(BindEmailEvent event) {
        if(user != null){
            user.setEmail(event.getEmail());
            user.setEmail_binded(1);

            if (gson == null) {
                gson = new Gson();
            }
            final String json = gson.toJson(user).toString();

            AccountUtil.updateUser(getActivity(), json);
            updateEmailBindedName();
        }
    }

    private void refreshUserInfoViews(User user) {
        if (user == null) {
            if (getActivity() != null) {
                ((EditUserProfileActivity) getActivity()).back();
            }
            return;
        }

        // Any gender other than the exact first label, including null, maps to 1.
        current_gender = ("男".equals(user.getGender()))? 0: 1;
        tvGender.setText(getStrongString(user.getGender()));

        ViewUtils.updateUserAvatar(ivAvatar, user.getAvatar(), imageLoader, userDisplayImageOptions);


        etNickName.setText(getStrongString(user.getName()));
        etFrom.setText(getStrongString(user.getFrom()));
        etMemo.setText(getStrongString(user.getNote()));

        // No stored birthday gives the dialog a default of 1991-1-1; the birth text stays empty.
        if (TextUtils.isEmpty(user.getBirthday())) {
            mYear = 1991;
            mMonth = 1;
            mDay = 1;
        } else {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(user.getBirthday()));
                mYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so a March birthday gives 2 + 1 = 3.
                mMonth = calendar.get(Calendar.MONTH) + 1;
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
                // A birthday that does not match sdf falls back to 1990-1-1, and that default is
                // then shown as the birth text.
                mYear = 1990;
                mMonth = 1;
                mDay = 1;
            }
        }

        if (TextUtils.isEmpty(user.getBirthday())) {
            tvBirth.setText("");
        } else {
            updateBirth(mYear, mMonth, mDay);
        }

        updateEmailBindedName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED; a cancelled picker, camera or crop leaves current_file
        // unchanged.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case PICK_FROM_GALLERY:{
                if (data != null) {
                    // The gallery Uri is passed to crop, which writes into the avatar file under
                    // selected_path.
                    Uri uri = data.getData();
                    Log.w("MZYURL2:",uri.toString());
                    Log.w("MZYURL1:",data.getDataString());
                    Intent intent = PickImageUtil.getInstance(getActivity()).getCropImageIntent( uri, StoragePathUtil.getInstance().getAvatarFileUri(getActivity(), selected_path));
                    Log.w("MZYURL6:",selected_path);
                    startActivityForResult(intent, AFTER_CROP);
                } else {
                    ivAvatar.setImageResource(R.drawable.user_icon);
                }
                break;
            }
            case PICK_FROM_CAMERA: {
                // The camera result is read from the temporary Uri under selected_path, not from
                // data, so data may be null here.
                Uri uri = StoragePathUtil.getInstance().getTempAvatarAfterCropUri(getActivity(), selected_path);
                Uri meta_uri = StoragePathUtil.getInstance().getAvatarFileUri(getActivity(), selected_path);
                Intent intent = PickImageUtil.getInstance(getActivity()).getCropFileImageIntent(uri, meta_uri);
                startActivityForResult(intent, AFTER_CROP);
                Log.w("MZYURL5:",selected_path);
                break;
            }
            case AFTER_CROP: {
                // A crop that returns data points current_file at the avatar file and shows it; no
                // data clears current_file, so Save will not upload an avatar.
                if (data != null) {
                    current_file = StoragePathUtil.getInstance().getAvatarFileUri(getActivity(), selected_path).toString();

                    imageLoader.displayImage(current_file, ivAvatar, modifyUserDisplayImageOptions);

                } else {
                    current_file = "";
                }
                break;
            }
        }
    }

    private void doUpdateUserProfile(int id, String token, Map<String, String> userMap, boolean update_avatar) {
        showProgress("个人资料修改中...");
        // Hides the save button while the request runs to prevent a second submit; both callbacks
        // show it again.
        tvSave.setVisibility(View.INVISIBLE);

        RequestManager.postUserInfoV2(getActivity(), String.valueOf(id), token, userMap, update_avatar, StoragePathUtil.getInstance().getAvatarFile(getActivity(), selected_path), new Response.Listener<SignResponse>() {
            @Override
            public void onResponse(SignResponse response) {
                tvSave.setVisibility(View.VISIBLE);
                hideProgress();

                // A null response returns silently after the progress view is hidden.
                if (response == null) return;
                try {
                    if (0 == response.getErrorCode()) {
                        User user = AccountUtil.getSignInUser(getActivity());
                        User new_user = response.getUser();

                        // Keeps the locally held token and access token on the returned user,
                        // since the update response is not relied on to carry them.
                        if (user != null) {
                            new_user.setToken(user.getToken());
                            new_user.setAccess_token(user.getAccess_token());
                        }

                        Gson gson = new Gson();
                        AccountUtil.updateUser(getActivity(), gson.toJson(response.getUser()).toString());



                        if (getActivity() != null) {
                            ((EditUserProfileActivity) getActivity()).backResultOk();
                        }
                        EventBus.getDefault().post(new UpdateSignUserEvent(new_user));
                    } else if (TextUtils.isEmpty(response.getErrors())) {
                        showToast("修改资料失败");
                    } else {
                        showToast(response.getErrors());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("修改资料失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tvSave.setVisibility(View.VISIBLE);
                onUpdateUserInfoErrorResponse(error);
                hideProgress();
            }
        });
    }

    private void updateEmailBindedName(){
        if(user!=null) {
              // The bind hint is hidden once bound, and the row then shows the address in place of
              // the bind prompt.
              tvEmailBind.setVisibility(user.isEmailBinded()?View.GONE:View.VISIBLE);
              tv_email.setText(user.isEmailBinded()?"登录邮箱"+user.getEmail()+"已绑定":"绑定邮箱");
        }

    }


    private void showAvatarDialog() {
        // The avatar, gender and date dialogs all share the tag "dialog" on the child fragment
        // manager.
        DialogFragment newFragment = AvatarDialogFragment.newInstance(selected_path);
        newFragment.show(getChildFragmentManager(), "dialog");
    }

    private void showGenderDialog(int gender) {
        DialogFragment newFragment = GenderDialogFragment.newInstance(R.string.gender, gender);
        newFragment.show(getChildFragmentManager(), "dialog");
    }

    private void showDatePickerDialog() {
        DialogFragment newFragment = DateDialogFragment.newInstance(mYear, mMonth, mDay);
        newFragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Accepts 0 or 1 as in current_gender; any non-zero value shows the second label.
     */
    public void updateGender(int gender) {
        current_gender = gender;
        tvGender.setText((gender == 0)? "男" : "女");
    }

    /**
     * monthOfYear is expected one-based, matching mMonth.
     */
    public void updateBirth(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        // Numbers are not zero-padded, so (1991, 3, 5) becomes "1991年-3月-5日"; SimpleDateFormat
        // parsing still accepts the single-digit month and day.
        tvBirth.setText(year + "年-" + mMonth + "月-" + mDay + "日");
    }
}
