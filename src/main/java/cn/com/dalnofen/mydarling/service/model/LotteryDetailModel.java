/*
 * Lottery detail model holding three things: the inherited LotteryDetailDto fields, a nested
 * LotteryDetailDto and a list of CodeValueDto pairs. The code list starts null and is stored by
 * reference.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.CodeValueDto;
import cn.com.dalnofen.mydarling.service.dto.LotteryDetailDto;

import java.util.List;

/***
 *	彩票详细model
 */
public class LotteryDetailModel extends LotteryDetailDto {
    private static final long serialVersionUID = -5041849725764626594L;

    /**
     * Pre-filled with an empty LotteryDetailDto, so getDetailDto yields an object until someone
     * sets it to null.
     */
    private LotteryDetailDto detailDto = new LotteryDetailDto();

    private List<CodeValueDto> codeList;

    public LotteryDetailDto getDetailDto() {
        return detailDto;
    }

    public void setDetailDto(LotteryDetailDto detailDto) {
        this.detailDto = detailDto;
    }

    public List<CodeValueDto> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<CodeValueDto> codeList) {
        this.codeList = codeList;
    }
}
