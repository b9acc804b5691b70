/*
 * Carries recognition parameters for a camera as one nested DataBean inside a CamRecogParamResp
 * wrapper, with the plate-type switches held in RecogTypeBean. Every field is reached through
 * plain getters and setters that store values as given, with no range checks and no defaults
 * beyond Java's zero, false and null. The one method with logic, getCarNoMappingList, turns the
 * CarNoMappingJson map into a fresh list of CarNoMappingBean objects, each pairing a recognized
 * plate with its output plate.
 */
package com.oblafen.Parking.net.responseMessage;

import com.oblafen.Parking.bean.CarNoMappingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Thin wrapper: all parameters live in the DataBean, so callers must null-check getData() before
 * reading any of them.
 */
public class CamRecogParamResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Appends data by string concatenation, so a response whose data was never set prints null.
     */
    @Override
    public String toString() {
        return "CamRecogParamResp{" +
                "data=" + data +
                '}';
    }

    /**
     * Numeric settings and switches are kept as int, so a switch such as CarNoMapping or
     * CarNoFilter holds whatever number was set. Nothing here limits a switch to 0 or 1, or checks
     * that MinPlateWidth stays below MaxPlateWidth.
     */
    public static class DataBean {

        /**
         * String fields start as null, and their getters return null unchanged.
         */
        private String ProvinceShortName;
        private String HBProvinceShortName;
        private String CityShortName;
        private int TriggerMode;
        private int PassDirection;
        private int MinPlateWidth;
        private int MaxPlateWidth;
        private int RecogInterval;


        private int CarNoAntiFake;//是否开启防伪功能
        private int FictitiousType;
        private int ExactMatching;
        private int AlikeMatching;
        private int FuzzyMatching;
        private int MatchingLength;
        private int IgnoreWrittenWords;

        public String getProvinceShortName() {
            return ProvinceShortName;
        }

        /**
         * The parameter name differs from the field only in case, so the bare assignment reaches
         * the field. Where the parameter matches the field exactly, as in setHBProvinceShortName,
         * this. is required, or the value would be assigned to itself.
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


        /**
         * The parameter shadows the field of the same name, so only the this. prefix makes the
         * store reach the field.
         */
        public void setRecogInterval(int RecogInterval) {
            this.RecogInterval = RecogInterval;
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


        private int CarNoMapping;    //	是否开启车牌映射
        private Map<String,String> CarNoMappingJson;    //	开启车牌映射时的车牌数据
        private int CarNoFilter;    //	是否开启车牌过滤
        /**
         * Null until set; once present, its boolean flags all start as false.
         */
        private RecogTypeBean RecogType;
        /**
         * List of filter strings stored and returned by reference, so changes made through the
         * getter's result show up in this bean.
         */
        private List<String> CarNoFilterJson;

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

        public RecogTypeBean getRecogType() {
            return RecogType;
        }

        public void setRecogType(RecogTypeBean recogType) {
            RecogType = recogType;
        }

        /**
         * Returns the stored map itself, unconverted; getCarNoMappingList gives the converted
         * list.
         */
        public Map<String, String> getCarNoMappingJson() {
            return CarNoMappingJson;
        }

        /**
         * 车牌映射
         * **/
        public List<CarNoMappingBean> getCarNoMappingList() {
            // Returns null, not an empty list, when no map was set. Otherwise it builds a new list
            // on each call, so callers may change the list without touching the map.
            if(CarNoMappingJson == null){
                return null;
            }
            // Declared outside the try so that the catch path can still return whatever was built.
            List<CarNoMappingBean> list = null;
            try {
                // One bean is made per map entry, in the map's own iteration order. The key
                // becomes the recognized plate and the value becomes the output plate.
                list = new ArrayList<>();
                Set<Map.Entry<String, String>> entries = CarNoMappingJson.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    CarNoMappingBean carNoMappingBean = new CarNoMappingBean();
                    carNoMappingBean.setRecogCarNo(key);
                    // Every double-quote character is removed from the value wherever it sits. A
                    // value written with surrounding quote marks, such as "AB12", becomes AB12,
                    // and A"B becomes AB. A null value throws here.
                    carNoMappingBean.setOutputCarNo(value.replace("\"",""));
                    list.add(carNoMappingBean);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return list;
        }

        public void setCarNoMappingJson(Map<String, String> carNoMappingJson) {
            CarNoMappingJson = carNoMappingJson;
        }

        public List<String> getCarNoFilterJson() {
            return CarNoFilterJson;
        }

        public void setCarNoFilterJson(List<String> carNoFilterJson) {
            CarNoFilterJson = carNoFilterJson;
        }



        @Override
        public String toString() {
            // Fields are concatenated directly, so unset strings print as null. RecogType prints
            // through Object's default toString because RecogTypeBean defines none, while the map
            // and the list print through their own toString.
            return "DataBean{" +
                    "ProvinceShortName='" + ProvinceShortName + '\'' +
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
         * Thirteen independent boolean switches, one per plate category. Nothing links them, so
         * any combination can be set, including all false.
         */
        public static class RecogTypeBean {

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

            public boolean isBlue() {
                return Blue;
            }

            public void setBlue(boolean Blue) {
                this.Blue = Blue;
            }

            public boolean isYellow() {
                return Yellow;
            }

            public void setYellow(boolean Yellow) {
                this.Yellow = Yellow;
            }

            public boolean isBlack() {
                return Black;
            }

            public void setBlack(boolean Black) {
                this.Black = Black;
            }

            public boolean isCoach() {
                return Coach;
            }

            public void setCoach(boolean Coach) {
                this.Coach = Coach;
            }

            public boolean isPolice() {
                return Police;
            }

            public void setPolice(boolean Police) {
                this.Police = Police;
            }

            public boolean isArmy() {
                return Army;
            }

            public void setArmy(boolean Army) {
                this.Army = Army;
            }

            public boolean isArmed() {
                return Armed;
            }

            public void setArmed(boolean Armed) {
                this.Armed = Armed;
            }

            public boolean isHongKong() {
                return HongKong;
            }

            public void setHongKong(boolean HongKong) {
                this.HongKong = HongKong;
            }

            public boolean isEmbassies() {
                return Embassies;
            }

            public void setEmbassies(boolean Embassies) {
                this.Embassies = Embassies;
            }

            public boolean isCivil() {
                return Civil;
            }

            public void setCivil(boolean Civil) {
                this.Civil = Civil;
            }

            public boolean isEnergy() {
                return Energy;
            }

            public void setEnergy(boolean Energy) {
                this.Energy = Energy;
            }

            public boolean isUrgentCar() {
                return UrgentCar;
            }

            public void setUrgentCar(boolean UrgentCar) {
                this.UrgentCar = UrgentCar;
            }

            public boolean isNoCar() {
                return NoCar;
            }

            public void setNoCar(boolean NoCar) {
                this.NoCar = NoCar;
            }
        }

        /**
         * Holds a single value under a field whose name is a plate number, so it can represent
         * only that one fixed key. The CarNoMappingJson map above carries arbitrary keys instead.
         */
        public static class CarNoMappingJsonBean {

            private String 粤B12345;

            public String get粤B12345() {
                return 粤B12345;
            }

            public void set粤B12345(String 粤B12345) {
                this.粤B12345 = 粤B12345;
            }
        }
    }
}
