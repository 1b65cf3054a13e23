/*
 * Shows a chat-style feedback screen seeded with one greeting bubble, and sends what the user
 * types to the platform. onCreate sets the layout, keeps the soft keyboard hidden and calls
 * initChatList, which builds the shared messages list and its MessageAdapter and wires the send
 * button to a SuggestClickListener created with this activity. sendFeedback fills a SendAdviceData
 * from preferences and, for registered users, from the radio buttons. It appends any non-empty
 * text to messages as a customer bubble, then posts the data with submitAdvice. messages and
 * adapter exist only after initChatList, so sendFeedback needs onCreate to have run.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.MessageAdapter;
import cn.sytalor.smartmedical.db.entitys.SendAdviceData;
import cn.sytalor.smartmedical.db.entitys.SuggestMsgEntity;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.UserAdivceRsponse;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 产品反馈页面
 */
public class SuggestFeedbackActivity extends BaseActivity {

    /**
     * RoboGuice fills these view fields when setContentView runs, so they are null until then;
     * initChatList uses sendButton only after onCreate's setContentView.
     */
    @InjectView(R.id.btn_send)
    Button sendButton;
    @InjectView(R.id.chat_text_input)
    EditText inputEditText;
    @InjectView(R.id.male)
    private RadioButton maleRadio;
    @InjectView(R.id.age_35)
    private RadioButton age35Radio;
    @InjectView(R.id.age_55)
    private RadioButton age55Radio;
    @InjectView(R.id.age_56)
    private RadioButton age56Radio;
    /**
     * 用来保存显示消息
     */
    private List<SuggestMsgEntity> messages;
    /**
     * 消息列表
     */
    private ListView listView;
    /**
     * 消息适配器
     */
    private MessageAdapter adapter;

    /**
     * 默认的消息
     */
    private String[] defaultMessages = new String[] { "您好!我是产品经理，欢迎您给我们提产品的使用感受和建议" };

    /**
     * 点击发送处理函数
     */
    private View.OnClickListener sendClickListener = new SuggestClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_feedback);
        // The keyboard stays hidden when the screen opens, so the greeting list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initChatList();
    }

    private void initChatList() {
        setTitle(R.string.suggest_feedback);
        listView = (ListView) findViewById(R.id.listview);

        messages = new ArrayList<SuggestMsgEntity>();
        sendButton.setOnClickListener(sendClickListener);

        // Padded pattern, so the seed bubble shows a two-digit minute such as "09:05", unlike
        // getCurrentTimeText.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String[] timeTexts = { format.format(new Date(System.currentTimeMillis())) };

        // The bound of 1 makes this run once, so index 0 always takes the even branch: a
        // product-manager bubble with msgType true. timeTexts and defaultMessages hold one entry
        // each, so a higher bound would index past them.
        for (int index = 0; index < 1; index++) {
            SuggestMsgEntity message = new SuggestMsgEntity();
            message.setDate(timeTexts[index]);
            if (index % 2 == 0) {
                message.setName("云康\n产品经理");
                message.setMsgType(true);
            } else {
                message.setName("客户");
                message.setMsgType(false);
            }

            message.setText(defaultMessages[index]);
            messages.add(message);
        }
        // The adapter keeps this same list instance, so later adds in sendFeedback show up after
        // notifyDataSetChanged.
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
    }

    /**
     * 发送用户反馈意见
     */
    void sendFeedback(String msg) {
        /**
         * 把界面上的信息装载到实体类
         */
        SendAdviceData sendAdviceData = new SendAdviceData();
        // Falls back to an empty user id when none is stored.
        sendAdviceData.userId = PreferenceUtil.getString("USER_ID", "");

        // Sex and age are set only for registered users; otherwise this method leaves them
        // unassigned.
        if (PreferenceUtil.getBoolean("IS_REGISTER", false)) {
            if (maleRadio.isChecked()) {
                sendAdviceData.sex = "男";

            } else {
                // Any state where the male button is not checked, including none checked, yields
                // 女.
                sendAdviceData.sex = "女";
            }

            // If none of the three age buttons is checked, age is not assigned.
            if (age35Radio.isChecked()) {
                sendAdviceData.age = "35";

            } else if (age55Radio.isChecked()) {
                sendAdviceData.age = "55";
            } else if (age56Radio.isChecked()) {
                sendAdviceData.age = "56";
            }
        }

        sendAdviceData.msg = msg;

        /**
         * 构建新的消息结构体，把输入的内容显示出来
         */
        if (msg.length() > 0) {
            SuggestMsgEntity message = new SuggestMsgEntity();
            message.setDate(getCurrentTimeText());
            message.setName("客户");
            message.setMsgType(false);
            message.setText(msg);
            messages.add(message);
            adapter.notifyDataSetChanged();
            // Clears the input and scrolls to the new last row so the sent bubble is in view.
            inputEditText.setText("");
            listView.setSelection(listView.getCount() - 1);
        }

        submitAdvice(sendAdviceData);
    }

    /**
     * 获取当前时间字符串
     */
    private String getCurrentTimeText() {
        String timeText = null;
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH 从 0 开始
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(c.get(Calendar.MINUTE));
        // Fields are not zero-padded: hour 9 and minute 5 give "9:5".
        timeText = new StringBuffer().append(year + "-" + month + "-" + day + " " + hour + ":" + minute).toString();
        return timeText;
    }

    /**
     * 提交用户的意见给平台
     */
    private void submitAdvice(SendAdviceData data) {

        // The request is sent as type 2. Its response goes to SuggestResponseCallback, which gets
        // this activity.
        ProtocolClient adviceClient = new ProtocolClient(this, false);
        adviceClient.setRequestType(2);
        adviceClient.request("/chims/servlet/addUserAdivceRsponseServlet", new UserAdivceRsponse(data));
        adviceClient.setCallback(new SuggestResponseCallback(this));
    }

}
