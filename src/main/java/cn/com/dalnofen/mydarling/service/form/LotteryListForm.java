/*
 * Lottery list form that reuses LotteryListDto's fields unchanged, adding only a serialization
 * version number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;

/***
 * 彩票列表表单
 */
public class LotteryListForm extends LotteryListDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
