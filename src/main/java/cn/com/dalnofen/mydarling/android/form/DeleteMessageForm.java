/*
 * Form type that inherits all TMessage state and declares no members of its own.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TMessage;

public class DeleteMessageForm extends TMessage {
}
