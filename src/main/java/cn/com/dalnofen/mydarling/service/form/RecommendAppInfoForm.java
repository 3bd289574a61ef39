/*
 * Form that takes all its fields from RecommendAppInfoDto and declares nothing of its own.
 */
package cn.com.dalnofen.mydarling.service.form;

import cn.com.dalnofen.mydarling.service.dto.RecommendAppInfoDto;

public class RecommendAppInfoForm extends RecommendAppInfoDto {
}
