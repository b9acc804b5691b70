/*
 * Carries a camera recognition-parameter request: an outer envelope with key, token and vlCtrNo,
 * and a nested DataJsonBean holding region prefixes, trigger and direction modes, plate-width
 * limits, matching options, plate-type flags, and plate mapping and filter settings. The copy
 * constructor takes a CamRecogParamResp and copies its data. It turns the response's list of
 * mapping beans into a JSON string through GsonHelper and stores the filter list and the
 * plate-type object as the references the response getters return. key, ctrlNo, version and
 * actionName are left for the caller to set before the bean is attached with setDataJson.
 */
package com.oblafen.Parking.net.reqMessage;

import com.oblafen.Parking.bean.CarNoMappingBean;
import com.oblafen.Parking.net.responseMessage.CamRecogParamResp;
import com.oblafen.wificamera.http.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outer envelope with the same shape as the parameter-setting request; nothing links its vlCtrNo
 * to the nested bean's ctrlNo.
 */
public class CamRecogParamReq {
    private String key;
    private String token;
    private String vlCtrNo;
    private DataJsonBean dataJson;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVlCtrNo() {
        return vlCtrNo;
    }

    public void setVlCtrNo(String vlCtrNo) {
        this.vlCtrNo = vlCtrNo;
    }

    public DataJsonBean getDataJson() {
        return dataJson;
    }

    public void setDataJson(DataJsonBean dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Unlike the setting bean, this bean reaches ctrlNo only through getCtrlNo/setCtrlNo. A bean
     * from the no-argument constructor has every int at 0, and RecogType, CarNoMappingJson and
     * CarNoFilterJson are null.
     */
    public static class DataJsonBean {
        private String key;
        private String ctrlNo;
        /**
         * 版本号
         */
        private String version;
        private String actionName;
        /**
         * 省简称
         */
        private String ProvinceShortName;
        /**
         * Copied from the response alongside ProvinceShortName; nothing here relates the two
         * values or validates either one.
         */
        private String HBProvinceShortName;
        /**
         * 城市简称
         */
        private String CityShortName;
        /**
         * 触发模式
         */
        private int TriggerMode;
        /**
         * 通过方向
         */
        private int PassDirection;
        /**
         * 最小车牌宽度
         */
        private int MinPlateWidth;
        /**
         * 最大车牌宽度
         */
        private int MaxPlateWidth;
        /**
         * 识别时间间隔
         */
        private int RecogInterval;
        /**
         * 车牌防伪
         */
        private int CarNoAntiFake;
        /**
         * 假牌处理
         */
        private int FictitiousType;
        /**
         * 精确匹配
         */
        private int ExactMatching;
        /**
         * 相似匹配
         */
        private int AlikeMatching;
        /**
         * 模糊匹配
         */
        private int FuzzyMatching;
        /**
         * 多次识别相似位数
         */
        private int MatchingLength;
        /**
         * 忽略车牌前导文字
         */
        private int IgnoreWrittenWords;



        /**
         * 车牌类型
         */
        private CamRecogParamResp.DataBean.RecogTypeBean RecogType;
        /**
         * 车牌映射
         */
        private int CarNoMapping;
        /**
         * 车牌映射列表
         */
        private String CarNoMappingJson;

        /**
         * 车牌过滤
         */
        private int CarNoFilter;
        /**
         * 车牌过滤列表
         */
        private List<String> CarNoFilterJson;



        /**
         * Leaves all settings at Java defaults; a caller building from scratch must set RecogType
         * itself, since it stays null.
         */
        public DataJsonBean() {
        }

        /**
         * Copies a fetched response so a caller can adjust some values and send the rest back.
         * Scalars and strings are copied one-to-one. RecogType stores whatever object
         * getRecogType() returns, without copying it here. Its type comes from
         * CamRecogParamResp.DataBean, not from the RecogTypeBean nested below.
         */
        public DataJsonBean(CamRecogParamResp camRecogParamResp) {
            // A null response or null data leaves the bean at its defaults with no error, and
            // CarNoMappingJson then stays null.
            if (null != camRecogParamResp && camRecogParamResp.getData() != null) {
                this.ProvinceShortName = camRecogParamResp.getData().getProvinceShortName();
                this.HBProvinceShortName = camRecogParamResp.getData().getHBProvinceShortName();
                this.CityShortName = camRecogParamResp.getData().getCityShortName();
                this.TriggerMode = camRecogParamResp.getData().getTriggerMode();
                this.PassDirection = camRecogParamResp.getData().getPassDirection();
                this.MinPlateWidth = camRecogParamResp.getData().getMinPlateWidth();
                this.MaxPlateWidth = camRecogParamResp.getData().getMaxPlateWidth();
                this.RecogInterval = camRecogParamResp.getData().getRecogInterval();
                this.CarNoAntiFake = camRecogParamResp.getData().getCarNoAntiFake();
                this.FictitiousType = camRecogParamResp.getData().getFictitiousType();
                this.ExactMatching = camRecogParamResp.getData().getExactMatching();
                this.AlikeMatching = camRecogParamResp.getData().getAlikeMatching();
                this.FuzzyMatching = camRecogParamResp.getData().getFuzzyMatching();
                this.MatchingLength = camRecogParamResp.getData().getMatchingLength();
                this.IgnoreWrittenWords = camRecogParamResp.getData().getIgnoreWrittenWords();
                this.RecogType = camRecogParamResp.getData().getRecogType();
                this.CarNoMapping = camRecogParamResp.getData().getCarNoMapping();
                // Only a non-null mapping list produces JSON. An empty list is still passed to
                // toJsonStr, whereas a null list leaves CarNoMappingJson null, so receivers may
                // see either form.
                if (camRecogParamResp.getData().getCarNoMappingList() != null) {
                    // Each mapping becomes its own single-entry map instead of an entry in one
                    // shared map, so two mappings for the same recognized plate both survive and
                    // the response's order is kept. For example, mappings A→X and A→Y give a list
                    // of two maps, {A=X} then {A=Y}, where a single HashMap would keep only A→Y.
                    List<Map<String, String>> list = new ArrayList<>();
                    Map<String, String> map;
                    for (CarNoMappingBean carNoMappingBean : camRecogParamResp.getData().getCarNoMappingList()) {
                        // A fresh HashMap per entry is required; reusing one map would make every
                        // list element the same object holding all the pairs.
                        map = new HashMap<>();
                        // The key is the recognized plate and the value is the output plate;
                        // HashMap accepts null for either, so an entry with a missing plate is
                        // kept rather than rejected.
                        map.put(carNoMappingBean.getRecogCarNo(), carNoMappingBean.getOutputCarNo());
                        list.add(map);
                    }
                    // The mapping is stored as a JSON string produced by the GsonHelper instance,
                    // not as a list, so getCarNoMappingJson returns text and callers change it by
                    // replacing the whole string.
                    this.CarNoMappingJson = GsonHelper.getInstance().toJsonStr(list);
                }
                this.CarNoFilter = camRecogParamResp.getData().getCarNoFilter();
                // The filter list is stored as the object the response getter returns, with no
                // copy made here, so changes to that list through any other reference also show up
                // in this bean.
                this.CarNoFilterJson = camRecogParamResp.getData().getCarNoFilterJson();
            }
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getCtrlNo() {
            return ctrlNo;
        }

        public void setCtrlNo(String ctrlNo) {
            this.ctrlNo = ctrlNo;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public String getProvinceShortName() {
            return ProvinceShortName;
        }

        /**
         * No this. is needed because the parameter differs in case from the field; a parameter
         * named ProvinceShortName would shadow the field and make this a self-assignment.
         */
        public void setProvinceShortName(String provinceShortName) {
            ProvinceShortName = provinceShortName;
        }

        public String getHBProvinceShortName() {
            return HBProvinceShortName;
        }

        public void setHBProvinceShortName(String HBProvinceShortName) {
            this.HBProvinceShortName = HBProvinceShortName;
        }

        public String getCityShortName() {
            return CityShortName;
        }

        public void setCityShortName(String cityShortName) {
            CityShortName = cityShortName;
        }

        public int getTriggerMode() {
            return TriggerMode;
        }

        public void setTriggerMode(int triggerMode) {
            TriggerMode = triggerMode;
        }

        public int getPassDirection() {
            return PassDirection;
        }

        public void setPassDirection(int passDirection) {
            PassDirection = passDirection;
        }

        public int getMinPlateWidth() {
            return MinPlateWidth;
        }

        public void setMinPlateWidth(int minPlateWidth) {
            MinPlateWidth = minPlateWidth;
        }

        public int getMaxPlateWidth() {
            return MaxPlateWidth;
        }

        public void setMaxPlateWidth(int maxPlateWidth) {
            MaxPlateWidth = maxPlateWidth;
        }

        public int getRecogInterval() {
            return RecogInterval;
        }

        public void setRecogInterval(int recoginterval) {
            this.RecogInterval = recoginterval;
        }

        public int getCarNoAntiFake() {
            return CarNoAntiFake;
        }

        public void setCarNoAntiFake(int carNoAntiFake) {
            CarNoAntiFake = carNoAntiFake;
        }

        public int getFictitiousType() {
            return FictitiousType;
        }

        public void setFictitiousType(int fictitiousType) {
            FictitiousType = fictitiousType;
        }

        public int getExactMatching() {
            return ExactMatching;
        }

        public void setExactMatching(int exactMatching) {
            ExactMatching = exactMatching;
        }

        public int getAlikeMatching() {
            return AlikeMatching;
        }

        public void setAlikeMatching(int alikeMatching) {
            AlikeMatching = alikeMatching;
        }

        public int getFuzzyMatching() {
            return FuzzyMatching;
        }

        public void setFuzzyMatching(int fuzzyMatching) {
            FuzzyMatching = fuzzyMatching;
        }

        public int getMatchingLength() {
            return MatchingLength;
        }

        public void setMatchingLength(int matchingLength) {
            MatchingLength = matchingLength;
        }

        public int getIgnoreWrittenWords() {
            return IgnoreWrittenWords;
        }

        public void setIgnoreWrittenWords(int ignoreWrittenWords) {
            IgnoreWrittenWords = ignoreWrittenWords;
        }

        public int getCarNoMapping() {
            return CarNoMapping;
        }

        public void setCarNoMapping(int carNoMapping) {
            CarNoMapping = carNoMapping;
        }

        public int getCarNoFilter() {
            return CarNoFilter;
        }

        public void setCarNoFilter(int carNoFilter) {
            CarNoFilter = carNoFilter;
        }

        public CamRecogParamResp.DataBean.RecogTypeBean getRecogType() {
            return RecogType;
        }

        public void setRecogType(CamRecogParamResp.DataBean.RecogTypeBean recogType) {
            RecogType = recogType;
        }

        /**
         * Returns the JSON text built in the constructor or set later; setCarNoMappingJson stores
         * any string without checking that it parses.
         */
        public String getCarNoMappingJson() {
            return CarNoMappingJson;
        }

        public void setCarNoMappingJson(String carNoMappingJson) {
            CarNoMappingJson = carNoMappingJson;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it modifies this bean's filter
         * list.
         */
        public List<String> getCarNoFilterJson() {
            return CarNoFilterJson;
        }

        public void setCarNoFilterJson(List<String> carNoFilterJson) {
            CarNoFilterJson = carNoFilterJson;
        }

        /**
         * One-line dump for logging. RecogType and CarNoFilterJson are objects printed through
         * their own toString inside quotes, so for a standard List such as ArrayList the text
         * looks like CarNoFilterJson='[a, b]'.
         */
        @Override
        public String toString() {
            return "DataJsonBean{" +
                    "key='" + key + '\'' +
                    ", ctrlNo='" + ctrlNo + '\'' +
                    ", version='" + version + '\'' +
                    ", actionName='" + actionName + '\'' +
                    ", ProvinceShortName='" + ProvinceShortName + '\'' +
                    ", HBProvinceShortName='" + HBProvinceShortName + '\'' +
                    ", CityShortName='" + CityShortName + '\'' +
                    ", TriggerMode=" + TriggerMode +
                    ", PassDirection=" + PassDirection +
                    ", MinPlateWidth=" + MinPlateWidth +
                    ", MaxPlateWidth=" + MaxPlateWidth +
                    ", RecogInterval=" + RecogInterval +
                    ", CarNoAntiFake=" + CarNoAntiFake +
                    ", FictitiousType=" + FictitiousType +
                    ", ExactMatching=" + ExactMatching +
                    ", AlikeMatching=" + AlikeMatching +
                    ", FuzzyMatching=" + FuzzyMatching +
                    ", MatchingLength=" + MatchingLength +
                    ", IgnoreWrittenWords=" + IgnoreWrittenWords +
                    ", RecogType='" + RecogType + '\'' +
                    ", CarNoMapping=" + CarNoMapping +
                    ", CarNoMappingJson='" + CarNoMappingJson + '\'' +
                    ", CarNoFilter=" + CarNoFilter +
                    ", CarNoFilterJson='" + CarNoFilterJson + '\'' +
                    '}';
        }
        /**
         * Plate-type switches, one boolean per category named in the comment below, and every flag
         * is false until its setter is called. This type is distinct from
         * CamRecogParamResp.DataBean.RecogTypeBean, the type of the RecogType field, so an
         * instance of one cannot be assigned to the other without copying the flags one by one.
         */
        public static class RecogTypeBean {
            /**
             * Blue:蓝牌
             * Yellow:黄牌
             * Black:黑牌
             * Coach:教练车
             * Police:警牌
             * Army:军车
             * Armed:武警
             * HongKong:港澳
             * Embassies:使馆
             * Civil:民航
             * Energy:新能源车
             * UrgentCar:急救车
             * NoCar:无车牌
             */
            private boolean Blue;
            private boolean Yellow;
            private boolean Black;
            private boolean Coach;
            private boolean Police;
            private boolean Army;
            private boolean Armed;
            private boolean HongKong;

            private boolean Embassies;
            private boolean Civil;
            private boolean Energy;
            private boolean UrgentCar;
            private boolean NoCar;

            /**
             * Each boolean gets an is-prefixed getter and a set-prefixed setter, and each pair
             * reads or writes only its own flag.
             */
            public boolean isBlue() {
                return Blue;
            }

            public void setBlue(boolean blue) {
                Blue = blue;
            }

            public boolean isYellow() {
                return Yellow;
            }

            public void setYellow(boolean yellow) {
                Yellow = yellow;
            }

            public boolean isBlack() {
                return Black;
            }

            public void setBlack(boolean black) {
                Black = black;
            }

            public boolean isCoach() {
                return Coach;
            }

            public void setCoach(boolean coach) {
                Coach = coach;
            }

            public boolean isPolice() {
                return Police;
            }

            public void setPolice(boolean police) {
                Police = police;
            }

            public boolean isArmy() {
                return Army;
            }

            public void setArmy(boolean army) {
                Army = army;
            }

            public boolean isArmed() {
                return Armed;
            }

            public void setArmed(boolean armed) {
                Armed = armed;
            }

            public boolean isHongKong() {
                return HongKong;
            }

            public void setHongKong(boolean hongKong) {
                HongKong = hongKong;
            }

            public boolean isEmbassies() {
                return Embassies;
            }

            public void setEmbassies(boolean embassies) {
                Embassies = embassies;
            }

            public boolean isCivil() {
                return Civil;
            }

            public void setCivil(boolean civil) {
                Civil = civil;
            }

            public boolean isEnergy() {
                return Energy;
            }

            public void setEnergy(boolean energy) {
                Energy = energy;
            }

            public boolean isUrgentCar() {
                return UrgentCar;
            }

            public void setUrgentCar(boolean urgentCar) {
                UrgentCar = urgentCar;
            }

            public boolean isNoCar() {
                return NoCar;
            }

            public void setNoCar(boolean noCar) {
                NoCar = noCar;
            }
        }
        /**
         * The field identifier mixes a CJK character with Latin letters and digits, which Java
         * allows because identifiers may contain Unicode letters. The constructor above builds
         * CarNoMappingJson from HashMaps, not from this class.
         */
        public static class CarNoMappingJsonBean {
            /**
             * 粤B12345 : 粤A54321
             */

            private String 粤B12345;

            /**
             * The accessor names repeat the field identifier, so renaming the field means renaming
             * both methods to match.
             */
            public String get粤B12345() {
                return 粤B12345;
            }

            public void set粤B12345(String 粤B12345) {
                this.粤B12345 = 粤B12345;
            }
        }
    }
}
