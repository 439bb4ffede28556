/*
 * Turns a province, city, area and street tree from AddressAreaBean into picker columns and id
 * lookups, then shows choices from them. setPickerData walks the tree once. It fills three nested
 * name lists for CharacterPickerWindow, maps from each parent's id to its children's ids, and
 * street names per area id. builder calls setPickerData first because its selection listener maps
 * column indices back to ids through those maps. MySelectDialog reads the street maps, so
 * setPickerData must already have seen the chosen area. All of this state lives in one shared,
 * lazily created instance.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.app.Activity;
import android.view.View;

import cn.jeesoft.widget.pickerview.CharacterPickerView;
import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressBean;
import com.zalletro.xyl.valettoorder.widget.MySelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionsWindowHelper {
    /**
     * Shared instance created on the first getInstance call; the maps it holds keep data from
     * earlier setPickerData calls.
     */
    public static OptionsWindowHelper instance;
    /**
     * Picker columns: province names, then for each province its city names, then for each city
     * its area names, all aligned by index.
     */
    private List<String> provinceAreas;
    private List<List<String>> cityAreas;
    private List<List<List<String>>> coutryAreas;
    private String[] mProvinceDatas;
    // 所有省对应的城市信息
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();

    // 所有市对应的区的信息
    private Map<String, String[]> mAreaDatasMap = new HashMap<>();

    // 所有区对应的街道
    private Map<Long, List<String>> mStreetDatasMap = new HashMap<>();

    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentAreaName = "";
    private String mCurrentStreetName = "";
    /**
     * Province ids in the same order as mProvinceDatas and provinceAreas, so a picker index
     * selects the id directly.
     */
    private Long[] mProvinceIds;

    /**
     * Parent id to ordered child ids: province id to city ids, city id to area ids, area id to
     * street ids; positions match the name columns.
     */
    private Map<Long, Long[]> mCitisDatasIdMap = new HashMap<>();
    private Map<Long, Long[]> mAreaDatasIdMap = new HashMap<>();
    private Map<Long, Long[]> mStreetDatasIdMap = new HashMap<>();




    public static OptionsWindowHelper getInstance() {
        if (null == instance) {
            instance = new OptionsWindowHelper();
        }
        return instance;
    }

    /**
     * Street choice for one area. areaId is its id, as stored by setPickerData; aArea, its name,
     * is not needed for the lookup. The selected index is applied to both the name list and the id array, which
     * were filled from the same children in the same order.
     */
    public MySelectDialog MySelectDialog(final Activity activity, final Long areaId, final String aArea,
                                         final OnOptionItemSelectListener onOptionItemSelectListener) {
        final MySelectDialog dialog = new MySelectDialog(activity);
        // The street list is taken for areaId; the positive handler reads the same map entry back
        // by the selected index.
        dialog.builder()
                .setView(dialog.getDiaglogView(activity, mStreetDatasMap.get(areaId)))
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        dialog.setPositiveButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lookups assume setPickerData stored streets for areaId. Selecting the third
                // row, for example, uses index 2 for both the id and the name.
                Long streetId = mStreetDatasIdMap.get(areaId)[dialog.getSelectItem()];
                mCurrentStreetName = mStreetDatasMap.get(areaId).get(dialog.getSelectItem());
                onOptionItemSelectListener.onItemSelect(mCurrentStreetName, streetId);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 地址选择
     */
    public CharacterPickerWindow builder(Activity activity, AddressAreaBean addressAreaBean,
                                         final OnOptionsSelectListener listener) {
        CharacterPickerWindow mOptions = new CharacterPickerWindow(activity);
        setPickerData(addressAreaBean, mOptions.getPickerView());
        // Start with the first entry of each column selected.
        mOptions.setSelectOptions(0, 0, 0);
        mOptions.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    // Example: indices 1, 0, 2 give the second province, its first city and that
                    // city's third area. The area id is reached through mProvinceIds[1], then the
                    // first id in that province's city id array, then the third id in that city's
                    // area id array.
                    String province = provinceAreas.get(options1);
                    String city = cityAreas.get(options1).get(option2);
                    String area = coutryAreas.get(options1).get(option2).get(options3);
                    Long pId = mProvinceIds[options1];
                    Long cId = mCitisDatasIdMap.get(pId)[option2];
                    Long aId = mAreaDatasIdMap.get(cId)[options3];
                    // Only the area id is handed on; province and city ids serve just to reach it.
                    listener.onOptionsSelect(province, city, area, aId);
                }
            }
        });
        return mOptions;
    }

    public void setPickerData(AddressAreaBean addressAreaBean, CharacterPickerView pickerView) {

        //显示地址结果
        try {
            // Null or empty data returns before setPicker, so the picker and the earlier lists
            // stay as they were.
            if (addressAreaBean == null || addressAreaBean.object.size() == 0) return;
            List<AddressBean> addressBean = addressAreaBean.object;
            // Column lists are rebuilt on every call, but the maps are not cleared, so entries
            // from an earlier data set remain unless the same key is written again.
            provinceAreas = new ArrayList<>();
            cityAreas = new ArrayList<>();
            coutryAreas = new ArrayList<>();

            int pLen = addressBean.size();
            mProvinceDatas = new String[pLen];
            mProvinceIds = new Long[pLen];
            for (int i = 0; i < pLen; i++) {
                mProvinceDatas[i] = addressBean.get(i).getName();
                mProvinceIds[i] = addressBean.get(i).getId();
                provinceAreas.add(mProvinceDatas[i]);
                List<AddressBean> cAddressAreaBean = addressBean.get(i).getChildren();

                // A province without children gets no city map entry, and empty columns so that the
                // later provinces keep their indices. Childless cities get an empty area column.
                if (cAddressAreaBean == null || cAddressAreaBean.isEmpty() || cAddressAreaBean.size() == 0) {
                    cityAreas.add(new ArrayList<String>());
                    coutryAreas.add(new ArrayList<List<String>>());
                    continue;
                }
                int cLen = cAddressAreaBean.size();
                List<String> mC = new ArrayList<>();
                List<List<String>> mmC = new ArrayList<>();
                String[] mCitiesDatas = new String[cLen];
                Long[] mCitiesIdDatas = new Long[cLen];
                for (int j = 0; j < cLen; j++) {
                    mCitiesDatas[j] = cAddressAreaBean.get(j).getName();
                    mC.add(cAddressAreaBean.get(j).getName());
                    mCitiesIdDatas[j] = cAddressAreaBean.get(j).getId();

                    List<AddressBean> areaAddressAreaBean = cAddressAreaBean.get(j).getChildren();
                    // A city without areas gets an empty area column and no area id entry, which
                    // keeps later cities aligned.
                    if (areaAddressAreaBean == null || areaAddressAreaBean.isEmpty() || areaAddressAreaBean.size() == 0) {
                        mmC.add(new ArrayList<String>());
                        continue;
                    }
                    int areaLen = areaAddressAreaBean.size();
                    String[] mAreasDatas = new String[areaLen];
                    List<String> mA = new ArrayList<>();
                    Long[] mAreasIdDatas = new Long[areaLen];
                    for (int k = 0; k < areaLen; k++) {
                        mAreasDatas[k] = areaAddressAreaBean.get(k).getName();
                        mA.add(mAreasDatas[k]);
                        mAreasIdDatas[k] = areaAddressAreaBean.get(k).getId();

                        List<AddressBean> streetAddressAreaBean = areaAddressAreaBean.get(k).getChildren();
                        // An area without streets gets no street entries, so no street list exists
                        // for its id.
                        if (streetAddressAreaBean == null || streetAddressAreaBean.isEmpty() || streetAddressAreaBean.size() == 0)
                            continue;
                        int streetLen = streetAddressAreaBean.size();
                        List<String> mStreetDatas = new ArrayList<>();
                        Long[] mStreetIdDatas = new Long[streetLen];
                        for (int l = 0; l < streetLen; l++) {
                            mStreetDatas.add(streetAddressAreaBean.get(l).getName());
                            mStreetIdDatas[l] = streetAddressAreaBean.get(l).getId();
                        }
                        // Street names and street ids are both keyed by area id, as area names
                        // repeat across cities. MySelectDialog looks up both.
                        mStreetDatasMap.put(mAreasIdDatas[k], mStreetDatas);
                        mStreetDatasIdMap.put(mAreasIdDatas[k], mStreetIdDatas);
                    }
                    // Area names are keyed by city name, so a city name repeated in another
                    // province overwrites the earlier entry; the id map has no such clash.
                    mAreaDatasMap.put(mCitiesDatas[j], mAreasDatas);
                    mAreaDatasIdMap.put(mCitiesIdDatas[j], mAreasIdDatas);
                    mmC.add(mA);
                }
                cityAreas.add(mC);
                coutryAreas.add(mmC);

                // Stored only for provinces that have cities, after all their cities were walked.
                mCitisDatasMap.put(mProvinceDatas[i], mCitiesDatas);
                mCitisDatasIdMap.put(mProvinceIds[i], mCitiesIdDatas);
            }
        } catch (Exception e) {
            // Any exception from malformed data is printed, and the picker still gets whatever
            // columns were filled up to that point.
            e.printStackTrace();
        }

        pickerView.setPicker(provinceAreas, cityAreas, coutryAreas);
    }


    public interface OnOptionsSelectListener {
        /**
         * areaId is the id of the chosen area, not of the province or city.
         */
        void onOptionsSelect(String province, String city, String area, Long areaId);
    }

    public interface OnOptionItemSelectListener {
        /**
         * Receives the chosen street's name and id.
         */
        void onItemSelect(String name, Long id);
    }
}
