/*
 * Lottery list model that carries the inherited LotteryListDto fields plus a list of
 * LotteryListDto entries. The list is null until set and is stored by reference, not copied.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.LotteryListDto;

import java.util.List;

/***
 * 彩票列表model
 */
public class LotteryListModel extends LotteryListDto {
    private static final long serialVersionUID = -5041849725764626594L;

    private List<LotteryListDto> lotteryList;

    public List<LotteryListDto> getLotteryList() {
        return lotteryList;
    }

    public void setLotteryList(List<LotteryListDto> lotteryList) {
        this.lotteryList = lotteryList;
    }
}
