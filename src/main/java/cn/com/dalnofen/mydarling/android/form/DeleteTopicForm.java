/*
 * Form type that inherits all TTopic state and declares no members of its own.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TTopic;

public class DeleteTopicForm extends TTopic {

}
