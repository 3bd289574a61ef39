/*
 * Edits a community message for the new, reply, edit, quote or forward action carried in the
 * launching intent's MessageBundle. onCreate rewrites the bundle's message fields for that action
 * (content, quote text, quote attachment, origin id), records the resulting content and attachment
 * as the starting state, then initActivity binds the views. Typing flows back into the bundle
 * through a TextWatcher, camera or gallery results replace the attachment extension, and the
 * context menu can clear it. Commit returns the bundle with result code R.string.common_save
 * unless the content check is negative; the back button compares against the starting state and
 * asks before discarding changes.
 */
package cn.com.dalnofen.mydarling.android.activity.community;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalnofen.mibd.eufw.app.android.DefaultDialogHandler;
import cn.com.dalnofen.mibd.eufw.util.android.ContextUtils;
import cn.com.dalnofen.mibd.eufw.util.android.EmotionUtils;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.activity.BaseActivity;
import cn.com.dalnofen.mydarling.android.dto.TUser;
import cn.com.dalnofen.mydarling.android.form.EditMessageForm;
import cn.com.dalnofen.mydarling.android.form.SelectMessageAttachmentForm;
import cn.com.dalnofen.mydarling.android.form.UploadAttachmentForm;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonConstants;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.android.util.IntentUtils;
import cn.com.dalnofen.mydarling.android.util.MessageBundle;
import cn.com.dalnofen.mydarling.android.widget.EmotionView;

/**
 * 消息(TMessage)编辑Activity<br>
 */
public class MessageEditActivity extends BaseActivity {

    /** 拍照标识 */
    private final static int IMAGE_CAPTURE = 10;

    /** 选择图片标识 */
    private final static int IMAGE_SELECT = 20;

    /** TYPE_IMAGE */
    private final static String IMAGE_TYPE = "image/*";
    
    /** IMAGE_EXTENSION_JPEG */
    private final static String IMAGE_EXTENSION_JPEG = "jpg";
    
    /** 消息(包括了所有的用户信息,主题信息,消息信息等) */
    private MessageBundle message = null;

    /** 标志表情框是否显示 */
    private boolean emotionViewVisible = false;
    
    /** 初始状态Content */
    private String originalContent = null;
    
    /** 初始状态Attachment */
    private String originalAttachment = null;

    /** 内容输入框 */
    private EditText edtContent;

    /** 字数 */
    private TextView txtWordCount;

    /** 图画框 */
    private ImageView imgAttachment;

    /** 引用框 */
    private LinearLayout lytQuotation;

    /** 引用人 */
    private TextView txtQuoteName;

    /** 引用内容 */
    private TextView txtQuoteContent;

    /** 引用图画框 */
    private ImageView imgQuoteAttachment;

    /** 表情框 */
    private EmotionView emotionView;

    /** 输入法 */
    private InputMethodManager inputMethodManager;

    /**
     * OnCreate时调用的方法
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_edit);

        Intent intent = this.getIntent();
        this.message = IntentUtils.getMessageBundle(intent);
        // Branches on the bundle's action; ACTION_EDIT keeps the message exactly as received.
        if (this.message.getAction() == CommonConstants.ACTION_NEW) {
            // 新建时使用固定的发信人
            TUser from = new TUser();
            from.setId("1001");
            from.setName("张三");
            this.message.setCreator(from);
        } else if (this.message.getAction() == CommonConstants.ACTION_REPLY) {
            this.message.getMessage().setQuoteContent(
                    getContentText(R.string.common_quote, this.message.getCreator().getName(), this.message
                            .getMessage().getContent()));
            this.message.getMessage().setQuoteAttachment(this.message.getMessage().getAttachment());
            // The quote fields set just above are cleared here, so a reply ends with null quote
            // content and attachment and no quotation box. Content becomes getContentText with a
            // single-space quotation, e.g. "#<reply label># Bob:  " ending in two spaces.
            this.message.getMessage().setQuoteContent(null);
            this.message.getMessage().setQuoteAttachment(null);
            this.message.getMessage().setContent(
                    getContentText(R.string.common_reply, this.message.getCreator().getName(), " "));
            this.message.getMessage().setAttachment(null);
        } else if (this.message.getAction() == CommonConstants.ACTION_EDIT) {
        } else if (this.message.getAction() == CommonConstants.ACTION_QUOTE) {
            // A quote keeps the original as "#<quote label># name: text" plus its attachment, and
            // starts the new content as "#<reply label># name: " with no attachment.
            this.message.getMessage().setQuoteContent(
                    getContentText(R.string.common_quote, this.message.getCreator().getName(), this.message
                            .getMessage().getContent()));
            this.message.getMessage().setQuoteAttachment(this.message.getMessage().getAttachment());
            this.message.getMessage().setContent(
                    getContentText(R.string.common_reply, this.message.getCreator().getName(), ""));
            this.message.getMessage().setAttachment(null);
        } else if (this.message.getAction() == CommonConstants.ACTION_FORWARD) {
            // 已有原始消息时直接转发内容,否则引用该消息
            if (this.message.getMessage().getOriginId() != null && this.message.getMessage().getOriginId().length() > 0) {
                this.message.getMessage().setContent(
                        " " + getContentText(R.string.common_forward, this.message.getCreator().getName(), this.message
                                .getMessage().getContent()));
            } else {
                this.message.getMessage().setOriginId(this.message.getMessage().getId());
                this.message.getMessage().setQuoteContent(
                        getContentText(R.string.common_forward, this.message.getCreator().getName(), this.message
                                .getMessage().getContent()));
                this.message.getMessage().setQuoteAttachment(this.message.getMessage().getAttachment());
                this.message.getMessage().setContent(null);
                this.message.getMessage().setAttachment(null);
            }
        }
        //初始状态
        this.originalContent = this.message.getMessage().getContent();
        this.originalAttachment = this.message.getMessage().getAttachment();
        //初始显示
        this.initActivity();
        
        //设置上下文菜单
        registerForContextMenu(this.imgAttachment);
    }

    /**
     * 建立ContextMenu内容
     * 
     * @param menu ContextMenu
     * @param v View
     * @param menuInfo ContextMenuInfo 
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the attachment image gets a menu, holding one delete item in group 0 whose item id
        // reuses the string resource id.
        if (v == this.imgAttachment) {
            menu.add(0, R.string.common_delete, 0, R.string.common_delete);
        }
    }
    
    /**
     * 选择响应
     * 
     * @param item MenuItem
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.string.common_delete:
            if (item.getGroupId() == 0) {
                // The attachment becomes "" rather than null; both checkAttachmentModified's
                // length test and initActivity's display test treat that as no attachment.
                this.imgAttachment.setImageBitmap(null);
                this.message.getMessage().setAttachment("");
                this.imgAttachment.setVisibility(View.GONE);
            }
            this.setEditContentPadding();
            break;
        default:
            break;
        }
        return true;
    }
    
    /**
     * 响应图片选择结果
     * 
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //读取选择图片
        Bitmap bitmap = null;
        String extension = null;
        // The camera result carries only a bitmap in the "data" extra and no file, so its
        // extension is fixed to jpg.
        if (requestCode == IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                bitmap = (Bitmap) data.getExtras().get("data");
                extension = IMAGE_EXTENSION_JPEG;
            }
        } else if (requestCode == IMAGE_SELECT) {
            String imageFile = null;
            if (resultCode == RESULT_OK) {
                // The gallery URI is resolved to a file path and decoded here; the extension is
                // taken from that path.
                imageFile = ContextUtils.getRealPath(this, data.getData());
                bitmap = AgentUtils.decodeBitmap(imageFile);
            }
            extension = CommonUtils.getExtensionName(imageFile);
        }
        
        //图片生成完毕
        if (resultCode == RESULT_OK) {
            if (bitmap == null) {
                Toast.makeText(this, R.string.image_edit_empty, Toast.LENGTH_SHORT).show();
            } else {
                this.imgAttachment.setImageBitmap(bitmap);
                // The attachment field stores just the extension, e.g. original null then a camera
                // shot gives "jpg", which checkAttachmentModified reports as 1 (new).
                this.message.getMessage().setAttachment(extension);
                this.imgAttachment.setVisibility(View.VISIBLE);
                this.setEditContentPadding();
            }
            
        }
        super.onActivityResult(requestCode, resultCode, data);     
    }

    /**
     * 画面初始化
     */
    private void initActivity() {
        // 返回
        Button btnBack = (Button) this.findViewById(R.message_view.btn_back);
        // Back goes through finishActivity so that unsaved changes prompt a confirmation.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishActivity();
            }
        });

        // 标题
        TextView txtTitle = (TextView) this.findViewById(R.message_edit.txt_title);
        txtTitle.setText("社区");

        // 提交(发贴，重读，修改)
        Button btnCommit = (Button) this.findViewById(R.message_edit.ibtn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //确认文本修改
                if (MessageEditActivity.this.checkContentModified(MessageEditActivity.this.edtContent) < 0) {
                    Toast.makeText(MessageEditActivity.this, R.string.message_edit_empty_content, Toast.LENGTH_LONG)
                            .show();
                } else {
                    Intent intent = new Intent();
                    IntentUtils.putMessageBundle(intent, MessageEditActivity.this.message);
                    // The result code is a string resource id; MessageViewActivity's
                    // onActivityResult matches on this same value.
                    MessageEditActivity.this.setResult(R.string.common_save, intent);
                    MessageEditActivity.this.finish();
                }
            }
        });

        // 内容输入框
        this.edtContent = (EditText) this.findViewById(R.message_edit.edt_content);
        // Filled before the watcher is added, so the initial text does not trigger a write back
        // into the bundle.
        EmotionUtils.setEmotionText(this.edtContent, this.message.getMessage().getContent());
        this.edtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CommonConstants.Config.MAX_WORD_COUNT) });
        this.edtContent.setOnClickListener(this.textEditClickListener);
        this.edtContent.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Keeps the bundle's content equal to the box, so commit and getEditMessageForm
                // read the current text.
                message.getMessage().setContent(edtContent.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is registered before txtWordCount is looked up further down, hence
                // the null check.
                if (MessageEditActivity.this.txtWordCount != null) {
                    MessageEditActivity.this.txtWordCount.setText("" + edtContent.getText().toString().length());
                }
            }
        });
        this.edtContent.setSelection(this.edtContent.getText().length());

        // 图画框
        this.imgAttachment = (ImageView) this.findViewById(R.message_edit.edit_pic);
        // Reads the same value onCreate already stored.
        this.originalAttachment = this.message.getMessage().getAttachment();
        // Only a non-null, non-empty attachment is loaded and made clickable; the click handler
        // re-reads the attachment at click time and requests the original-size image.
        if (this.message.getMessage().getAttachment() != null && !"".equals(this.message.getMessage().getAttachment())) {
            SelectMessageAttachmentForm form = new SelectMessageAttachmentForm();
            form.setAttachment(this.message.getMessage().getAttachment());
            this.selectMessageAttachment(form, this.imgAttachment);
            // 添加点击事件
            this.imgAttachment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SelectMessageAttachmentForm form = new SelectMessageAttachmentForm();
                    form.setAttachment(message.getMessage().getAttachment());
                    form.setOriginal(true);
                    //查看图片
                    selectMessageAttachment(form);
                }
            });
        }
        

        // 引用框
        this.lytQuotation = (LinearLayout) this.findViewById(R.message_edit.quote_area);
        this.txtQuoteName = (TextView) this.findViewById(R.message_edit.txt_quote_name);
        this.txtQuoteContent = (TextView) this.findViewById(R.message_edit.txt_quote_content);
        if (this.message.getMessage().getQuoteContent() != null && this.message.getMessage().getQuoteContent().length() > 0) {
            String quotation = this.message.getMessage().getQuoteContent();
            // The name part runs through the first colon. "#<quote label># Bob: hi" gives name
            // "#<quote label># Bob:" and content "hi". With no colon, posColon is -1, so the name
            // is empty and the whole text is shown as content.
            int posColon = quotation.indexOf(":");
            this.txtQuoteName.setText(quotation.substring(0, posColon + 1));
            EmotionUtils.setEmotionText(this.txtQuoteContent, quotation.substring(posColon + 1).trim());
            this.lytQuotation.setVisibility(View.VISIBLE);
        } else {
            this.lytQuotation.setVisibility(View.GONE);
        }
        

        // 引用图像框
        this.imgQuoteAttachment = (ImageView) this.findViewById(R.message_edit.quote_pic);
        // Same handling as the message attachment above, applied to the quoted attachment.
        if (this.message.getMessage().getQuoteAttachment() != null && !"".equals(this.message.getMessage().getQuoteAttachment())) {
            SelectMessageAttachmentForm form = new SelectMessageAttachmentForm();
            form.setAttachment(this.message.getMessage().getQuoteAttachment());
            this.selectMessageAttachment(form, this.imgQuoteAttachment);
            // 添加点击事件
            this.imgQuoteAttachment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SelectMessageAttachmentForm form = new SelectMessageAttachmentForm();
                    form.setAttachment(message.getMessage().getQuoteAttachment());
                    form.setOriginal(true);
                    //查看图片
                    selectMessageAttachment(form);
                }
            });
        }
        

        // 操作类型
        TextView txtAction = (TextView) this.findViewById(R.message_edit.txt_action);
        if (this.message.getAction() == CommonConstants.ACTION_NEW) {
            txtAction.setText(this.getResources().getString(R.string.common_new));
        } else if (this.message.getAction() == CommonConstants.ACTION_REPLY) {
            txtAction.setText(this.getResources().getString(R.string.common_reply));
        } else if (this.message.getAction() == CommonConstants.ACTION_EDIT) {
            txtAction.setText(this.getResources().getString(R.string.common_modify));
        } else if (this.message.getAction() == CommonConstants.ACTION_QUOTE) {
            txtAction.setText(this.getResources().getString(R.string.common_quote_and_reply));
        } else if (this.message.getAction() == CommonConstants.ACTION_FORWARD) {
            txtAction.setText(this.getResources().getString(R.string.common_forward));
        }

        // 操作人
        TextView txtFrom = (TextView) this.findViewById(R.message_edit.txt_from);
        // The sender label is fixed, matching the fixed creator set for new messages in onCreate.
        txtFrom.setText("张三");

        // 字数
        this.txtWordCount = (TextView) this.findViewById(R.message_edit.txt_word_count);
        // Counts characters, the same unit that LengthFilter and MAX_WORD_COUNT use.
        this.txtWordCount.setText("" + edtContent.getText().toString().length());

        // 最多字数
        TextView txtMaxWordCount = (TextView) this.findViewById(R.message_edit.txt_max_word_count);
        txtMaxWordCount.setText(String.valueOf(CommonConstants.Config.MAX_WORD_COUNT));

        // 创建表情框并注册相关事件
        LinearLayout vg = (LinearLayout) findViewById(R.message_edit.emotion_view);
        // The emotion panel lives in this layout container; taps on its items go to
        // faceClickListener.
        this.emotionView = new EmotionView(this, vg);
        this.emotionView.setItemClickListener(this.faceClickListener);
        // 获取输入法
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 表情按钮
        ImageView faceBtn = (ImageView) this.findViewById(R.message_edit.ibtn_face_keyboard);
        faceBtn.setOnClickListener(this.insertEmotionBtnListener);

        // 相机按钮
        ImageView cameraBtn = (ImageView) this.findViewById(R.message_edit.ibtn_camera_pic);
        cameraBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                // Without an output URI the capture app returns a small bitmap in the "data"
                // extra, which onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, IMAGE_CAPTURE);
            }
        });

        // 选择图片按钮
        ImageView picBtn = (ImageView) this.findViewById(R.message_edit.ibtn_insert_pic);
        picBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                // Lets the user choose any image provider through a chooser; the result comes back
                // under IMAGE_SELECT.
                intent.setType(IMAGE_TYPE);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.property_picture_menu_select)),
                        IMAGE_SELECT);
            }
        });
    }

    /**
     * 实体化EditMessageForm
     * 
     * @return EditMesssageForm
     */
    private EditMessageForm getEditMessageForm() {
        // Copies the bundle's current state into a form; objectId is the creator's id and topicId
        // the topic's id.
        EditMessageForm form = new EditMessageForm();
        form.setAction(this.message.getAction());
        form.setObjectId(this.message.getCreator().getId());
        form.setTopicId(this.message.getTopic().getId());
        form.setId(this.message.getMessage().getId());
        form.setContent(this.message.getMessage().getContent());
        form.setAttachment(this.message.getMessage().getAttachment());
        form.setOriginId(this.message.getMessage().getOriginId());
        form.setQuoteContent(this.message.getMessage().getQuoteContent());
        form.setQuoteAttachment(this.message.getMessage().getQuoteAttachment());
        return form;
    }

    /**
     * 实体化UploadAttachmentForm
     * 
     * @return UploadAttachmentForm
     */
    private UploadAttachmentForm getUploadObjectPictureForm() {
        if (this.checkAttachmentModified() > 0) {
            BitmapDrawable bd = (BitmapDrawable) this.imgAttachment.getDrawable();
            Bitmap bitmap = bd.getBitmap();
            String extension = this.message.getMessage().getAttachment();
        }        
        return null;
    }

    /**
     * 恢复当前的消息图像
     * 
     * @param form SelectMessageAttachmentForm
     */
    private void selectMessageAttachment(SelectMessageAttachmentForm form, ImageView imageView) {
    }

    /**
     * 恢复当前的消息图像
     * 
     * @param form SelectMessageAttachmentForm
     */
    private void selectMessageAttachment(SelectMessageAttachmentForm form) {
    }

    /**
     * Widens the right padding to 115 px while the attachment image is visible, and restores 6 px
     * when it is hidden.
     */
    private void setEditContentPadding() {
        if (this.imgAttachment.getVisibility() == View.VISIBLE) {
            this.edtContent.setPadding(6, 6, 115, 6);
        } else {
            this.edtContent.setPadding(6, 6, 6, 6);
        }
    }

    /**
     * 结束Activity的处理
     */
    private void finishActivity() {
        // Only positive codes trigger the dialog; negative ones, such as emptied text or a removed
        // attachment, close without asking.
        if (this.checkContentModified(this.edtContent) > 0 || this.checkAttachmentModified() > 0) {
            this.showConfirmDialog();
        } else {
            this.finish();
        }
    }

    /**
     * 检查Content的更新状态
     * 
     * @param content EditText
     * @return int
     */
    private int checkContentModified(EditText content) {
        // Returns -9 with no view or text, -1 for empty, -2 above MAX_WORD_COUNT, 0 when equal to
        // the starting content, and otherwise 1 after trimming the box. For example, starting "hi"
        // and current " hi" differ, so the box becomes "hi" and 1 is returned.
        if (content == null || content.getText() == null) {
            return -9;
        }
        String text = content.getText().toString();
        if (text == null || text.length() <= 0) {
            return -1;
        } else if (text.length() > CommonConstants.Config.MAX_WORD_COUNT) {
            return -2;
        } else if (CommonUtils.equals(text, this.originalContent)) {
            return 0;
        } else {
            content.setText(text.trim());
            return 1;
        }
    }

    /**
     * 检查Attachment的更新状态
     * 
     * @return int
     */
    private int checkAttachmentModified() {
        // Returns 0 when equal to the starting attachment, -1 when cleared to null or "", and 1
        // for a new extension. For example, starting "jpg" and deleted to "" gives -1.
        if (CommonUtils.equals(this.message.getMessage().getAttachment(), this.originalAttachment)) {
            return 0;
        } else if (this.message.getMessage().getAttachment() == null || this.message.getMessage().getAttachment().length() == 0) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // Assumes the delegate's dialog handler is a DefaultDialogHandler.
        DefaultDialogHandler dialogHandler = (DefaultDialogHandler) this.getDelegate().getDialogHandler();
        dialogHandler.showConfirmDialog(R.string.message_edit_ignore_edited,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Positive closes without setting a result, so nothing is saved; negative
                        // dismisses the dialog and keeps editing.
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            MessageEditActivity.this.finish();
                        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.cancel();
                        }
                    }
                });
    }

    /**
     * 获取内容语句
     * 
     * @param actionId 操作编号
     * @param name Creator名称
     * @param quotation 内容
     * @return String
     */
    private String getContentText(int actionId, String name, String quotation) {
        // Produces "#label# name: quotation". getContentText(R.string.common_quote, "Bob", "hi")
        // gives "#<quote label># Bob: hi". initActivity splits quote text at the first ":", so a
        // name containing a colon shifts that split.
        return '#' + this.getResources().getString(actionId) + "# " + name + ": " + quotation;
    }

    /**
     * 输入框点击事件
     */
    private View.OnClickListener textEditClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Tapping the text box closes an open emotion panel and keeps the flag in step.
            if (emotionViewVisible) {
                emotionView.hide();
                emotionViewVisible = !emotionViewVisible;
            }
        }
    };

    /**
     * 表情点击事件
     */
    private EmotionView.OnItemClickListener faceClickListener = new EmotionView.OnItemClickListener() {
        public void onItemClick(int position, String key) {
            // 用表情键替换当前选中的文字
            int start = edtContent.getSelectionStart();
            int end = edtContent.getSelectionEnd();
            String str = edtContent.getText().toString();
            int keyStart = start;
            int keyEnd = keyStart + key.length();
            // New length is the old length minus the selection plus the key. For example, 10 chars
            // with 3 selected and a 7-char key gives 14; the key is inserted only if that is at
            // most MAX_WORD_COUNT, otherwise the tap is ignored.
            int strLength = str.length() - (end - start) + (keyEnd - keyStart);
            if (strLength <= CommonConstants.Config.MAX_WORD_COUNT) {
                String newStr = str.substring(0, start) + key + str.substring(end, str.length());
                EmotionUtils.setEmotionText(edtContent, newStr);
                // Places the cursor just after the inserted key.
                edtContent.setSelection(start + key.length());
            }
        }
    };

    /**
     * 表情按钮点击事件
     */
    private View.OnClickListener insertEmotionBtnListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (emotionViewVisible) {
                emotionView.hide();
            } else {
                // Hides the keyboard first so it does not cover the panel.
                if (inputMethodManager.isActive(edtContent)) {
                    // 强制隐藏
                    IBinder token = edtContent.getWindowToken();
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                emotionView.show();
            }
            // Flipped in both branches, so the flag always follows the panel's shown state.
            emotionViewVisible = !emotionViewVisible;
        }
    };
}
