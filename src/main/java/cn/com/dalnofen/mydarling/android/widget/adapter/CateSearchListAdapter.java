/*
 * Renders store search results (CateInfoDto) as rows with a picture, rating image, store name,
 * tags and average spend. AbstractListAdapter supplies the item list and layoutInflater, and the
 * picture is fetched through FileTaskProxy via CommonUtils.downloadPicture.
 */
package cn.com.dalnofen.mydarling.android.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.fdfs.android.task.FileTaskProxy;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListAdapter;
import cn.com.dalnofen.mibd.eufw.app.android.widget.AbstractListView;
import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.form.SelectPictureForm;
import cn.com.dalnofen.mydarling.android.util.AgentUtils;
import cn.com.dalnofen.mydarling.android.util.CommonUtils;
import cn.com.dalnofen.mydarling.service.dto.CateInfoDto;

import java.util.List;

/**
 * 菜式分类搜索结果Adapter
 * 
 */
public class CateSearchListAdapter extends AbstractListAdapter<CateInfoDto>
{
    /**
     * File task proxy
     */
    private FileTaskProxy fileTaskProxy;
    
    /**
     * Constructor
     * 
     * @param listView
     * @param list
     * @param fileTaskProxy
     */
    public CateSearchListAdapter(AbstractListView listView, List<CateInfoDto> list, FileTaskProxy fileTaskProxy)
    {
        // The base class keeps the list view and data list that getItem and layoutInflater rely
        // on.
        super(listView, list);
        this.fileTaskProxy = fileTaskProxy;
    }
    
    /**
     * getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is rebound; a new one is inflated only when none is offered.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.cate_shop_list_item, null);
        }
        // Get data
        CateInfoDto dataItem = (CateInfoDto) getItem(position);
        
        // 获取对应的控件
        ImageView img_shop = (ImageView) convertView.findViewById(R.id.img_shop);
        ImageView img_rate = (ImageView) convertView.findViewById(R.id.img_rate);
        TextView txt_shopName = (TextView) convertView.findViewById(R.id.txt_shopName);
        TextView txt_category = (TextView) convertView.findViewById(R.id.txt_category);
        TextView txt_average = (TextView) convertView.findViewById(R.id.txt_average);
        
        // 图标
        if (dataItem.getImgs() != null && !dataItem.getImgs().trim().equals(""))
        {
            // imgs holds entries split by ";;", each with fields split by "##", and the first
            // field of the first entry is the picture URI. For example, "a.jpg##s;;b.jpg" yields
            // "a.jpg". Split drops trailing empty strings, so ";;" yields an empty array, and
            // these length checks then skip the download.
            String[] str1 = dataItem.getImgs().split(";;");
            if (str1.length >= 1)
            {
                String[] str2 = str1[0].split("##");
                if (str2.length >= 1)
                {
                    SelectPictureForm form = new SelectPictureForm();
                    form.setPicUri(str2[0]);
                    CommonUtils.downloadPicture(fileTaskProxy, img_shop, form, ImageView.ScaleType.FIT_XY);
                }
            }
        }
        else
        {
            // With no image string, a loading placeholder is shown centred rather than stretched.
            img_shop.setScaleType(ImageView.ScaleType.CENTER);
            img_shop.setImageResource(R.drawable.pic_loading);
        }
        // 设置评价图片
        img_rate.setImageResource(AgentUtils.getCateRateImg(dataItem.getStoreGrade()));
        // txt_shopName
        txt_shopName.setText(dataItem.getStoreName());
        // txt_category
        String category = dataItem.getTag();
        // Tags separated by ";;" are shown separated by two spaces, e.g. "川菜;;火锅" becomes "川菜
        // 火锅". A null tag is set unchanged.
        if (category != null)
            category = category.replace(";;", "  ");
        txt_category.setText(category);
        // txt_average
        txt_average.setText("¥" + dataItem.getArgMoney());
        // Every view on the row is reassigned, so nothing from a previous item carries over except
        // the shop picture when the download is skipped.
        return convertView;
    }
}
