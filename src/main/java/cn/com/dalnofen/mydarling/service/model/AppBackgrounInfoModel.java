/*
 * Launch-image model holding one AppBackgroundInfoDto. It does not extend the DTO, so callers
 * reach the data through the getter, which returns null until the setter runs.
 */
package cn.com.dalnofen.mydarling.service.model;

import cn.com.dalnofen.mydarling.service.dto.AppBackgroundInfoDto;

/*
 *  应用启动图片
 */
public class AppBackgrounInfoModel {
	
	private AppBackgroundInfoDto appBackgroundInfoDto;
	
	
	public AppBackgroundInfoDto getAppBackgroundInfoDto() {
		return appBackgroundInfoDto;
	}
	public void setAppBackgroundInfoDto(AppBackgroundInfoDto appBackgroundInfoDto) {
		this.appBackgroundInfoDto = appBackgroundInfoDto;
	}
	
}
