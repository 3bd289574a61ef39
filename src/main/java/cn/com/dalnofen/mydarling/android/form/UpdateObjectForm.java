/*
 * Form type that inherits all TUser state, with no members of its own.
 */
package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.android.dto.TUser;

public class UpdateObjectForm extends TUser {
	
}
