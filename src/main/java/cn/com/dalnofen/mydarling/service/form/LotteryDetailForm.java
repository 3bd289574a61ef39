/*
 * Lottery detail form that reuses LotteryDetailDto's fields, adding only a serialization version
 * number.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.LotteryDetailDto;

/***
 * 	彩票详细表单
 */
public class LotteryDetailForm extends LotteryDetailDto {
    private static final long serialVersionUID = -5988692361423989094L;
}
