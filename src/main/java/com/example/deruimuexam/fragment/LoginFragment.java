/*
 * Shows the login form, checks that both fields are filled, then posts the phone number and a
 * hashed password to the server's user/login endpoint. onCreateView binds the views and listeners.
 * The login button's click copies the field text into the user and password fields, which Asylogin
 * and its callback read later. On a nonzero response code the callback stores the avatar URL,
 * username, password and a level derived from topic_class through Tools. It then opens either the
 * main tab screen or the topic choice screen and finishes the hosting activity.
 */
package com.example.deruimuexam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.deruimuexam.FindPsWord;
import com.example.deruimuexam.MainTabActivity;
import com.example.deruimuexam.R;
import com.example.deruimuexam.otyep.ChoiceQuestion;
import com.example.deruimuexam.util.Constants;
import com.example.deruimuexam.util.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 登录界面
 */
public class LoginFragment extends Fragment {

    /**
     * Views are bound once in onCreateView; the click and text listeners read them later.
     */
    private EditText login_user, login_password;
    private Button btn_login;
    /**
     * Snapshot of the field text taken at click time, so the async callback saves exactly what was
     * sent even if the fields are edited while the request runs.
     */
    private String user, password;
    /**
     * The two hint labels show empty-field and server error messages under each input; forgetpw is
     * the password recovery link.
     */
    private TextView tv_luser_hint, tv_lpwd_hint, forgetpw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        View v = View.inflate(getActivity(), R.layout.login_fragment, null);
        login_user = (EditText) v.findViewById(R.id.login_user);
        login_password = (EditText) v.findViewById(R.id.login_password);
        btn_login = (Button) v.findViewById(R.id.btn_login);
        tv_luser_hint = (TextView) v.findViewById(R.id.tv_luser_hint);
        tv_lpwd_hint = (TextView) v.findViewById(R.id.tv_lpwd_hint);
        forgetpw = (TextView) v.findViewById(R.id.forgetpw);
        // Prefills the user field with the username saved by an earlier successful login, so a
        // returning user only types the password.
        if (!TextUtils.isEmpty(Tools.getUsername(getActivity()))) {
            login_user.setText(Tools.getUsername(getActivity()));
        }
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                user = login_user.getText().toString();
                password = login_password.getText().toString();

                // The password is only checked when the user field is filled, so a click sets at
                // most one hint and sends nothing until both are non-empty.
                if (user.equals("") || user.equals(null)) {
                    tv_luser_hint.setText("用户名不能为空!");
                } else if (password.equals("") || password.equals(null)) {
                    tv_lpwd_hint.setText("密码不能为空!");
                } else {
                    Asylogin();
                }
            }
        });
        // 忘记密码
        forgetpw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No finish call here, so the login screen stays underneath the recovery screen.
                startActivity(new Intent(getActivity(), FindPsWord.class));
            }
        });
        // Clears the user hint on any edit so a stale error disappears as soon as the user types.
        login_user.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                tv_luser_hint.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same clearing for the password hint.
        login_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                tv_lpwd_hint.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    /**
     * 异步处理登录请求
     */
    private void Asylogin() {
        // 显示加载动画
        Tools.showProgressFor(getActivity(), "请求中..");

        // 拼接请求的URL
        String url = Constants.SERVER_URL + "user/" + "login";
        // 创建封装请求参数的RequestParams对象
        RequestParams params = new RequestParams();
        // 将用户名和MD5过后的密码添加到请求参数中
        params.addQueryStringParameter("mobile_phone", user);
        // The password travels in the POST body while the phone number and channel go in the query
        // string.
        params.addBodyParameter("password", Tools.md5(password));
        // The channel value comes from Tools.getMetaDataMsg for the hosting activity.
        String metaData = Tools.getMetaDataMsg(getActivity());
        params.addQueryStringParameter("channel", metaData);
        // 利用xUtils框架发出登录请求
        HttpUtils http = new HttpUtils();
        // The request is asynchronous: Asylogin returns at once and the outcome arrives in one of
        // the callbacks below.
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The fragment may have been detached while waiting; with no activity
                        // there is no context to toast or to cancel the progress against.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络出错，请检查你的网络！",
                                    Toast.LENGTH_SHORT).show();
                            Tools.cancelProgress(getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // Every later step needs the activity, so a detached fragment simply drops
                        // the response.
                        if (getActivity() == null) {
                            return;
                        }
                        // 关闭加载动画
                        Tools.cancelProgress(getActivity());
                        // 服务器响应的JSON数据
                        String res = result.result;
                        // Converts the text to bytes in the platform default charset and decodes
                        // them as UTF-8; if that charset is unsupported, res keeps its original
                        // text.
                        byte[] bt = res.getBytes();
                        try {
                            res = new String(bt, "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        // A missing key or malformed JSON lands in the catch, which only logs, so
                        // the user stays on this screen with the progress already closed.
                        try {
                            // 根据JSON数据实例化JSONObject对象
                            JSONObject jsonObject = new JSONObject(res);
                            // 获取状态码
                            int code = jsonObject.getInt("code");
                            // 获取提示消息
                            String msg = jsonObject.getString("message");

                            // A code of 0 shows the server message under the user field and saves
                            // nothing; any other code is treated as a successful login.
                            if (code == 0) {
                                tv_luser_hint.setText(msg);
                                return;
                            } else {
                                // 获取用户的头像url
                                String avatar = jsonObject.getString("avatar");
                                // Stored through Tools; the username saved just below is what
                                // onCreateView prefills next time.
                                Tools.setUserHeadUrl(getActivity(), avatar);
                                // 如果用户名和密码正确,保存用户名、密码到本地
                                Tools.setUsername(getActivity(), user);
                                // The plain password is stored, not the hashed value that was
                                // sent.
                                Tools.setPwd(getActivity(), password);
                                // 获取用户是否已经选择过类型
                                jsonObject.getString("topic_class");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
                                        .show();
                                System.out.println(jsonObject.getString("topic_class")+" sdakjfh");
                                // 类型为 0时,用户未选择类型,跳到 选择页面(ChoiceQuestion)
                                // 否则跳转到 首页(MainTabActivity)
                                if (!jsonObject.getString("topic_class").equals("0")) {
                                    // 不同的类型根据不同的code 设置 当前等级
                                    if (jsonObject.getString("topic_class").equals("1058")) {
                                        // Example: topic_class "1058" stores level "4". A value
                                        // matching none of the four codes leaves the stored level
                                        // unchanged and still opens the main screen.
                                        Tools.setLevel(getActivity(), "4");
                                    } else if (jsonObject.getString("topic_class").equals("1059")) {
                                        Tools.setLevel(getActivity(), "5");
                                    } else if (jsonObject.getString("topic_class").equals("1002")) {
                                        Tools.setLevel(getActivity(), "2");
                                    } else if (jsonObject.getString("topic_class").equals("1003")) {
                                        Tools.setLevel(getActivity(), "3");
                                    }
                                    Intent intent = new Intent(getActivity(),
                                            MainTabActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {

                                    Intent intent = new Intent(getActivity(),
                                            ChoiceQuestion.class);
                                    // Unlike the main-screen branch, this branch closes the login
                                    // screen only through the shared finish call after the
                                    // if/else.
                                    intent.putExtra("isfinsh", "finsh");
                                    startActivity(intent);
                                }
                                // 销毁当前登录界面
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            // Only logged, so a response with bad data gives no feedback to the
                            // user.
                            e.printStackTrace();
                        }
                    }

                });
    }

}
