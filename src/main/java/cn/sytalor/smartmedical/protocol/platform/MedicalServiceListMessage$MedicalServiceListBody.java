/*
 * Request body for the hospital service search: six filter strings, plus paging inherited from
 * BaseBody that the enclosing message sets after construction.
 */
package cn.sytalor.smartmedical.protocol.platform;

class MedicalServiceListMessage$MedicalServiceListBody extends BaseBody{
        private String name;
        private String provinceID;
        private String cityID;
        private String areaID;
        private String rank;
        private String type;


        /**
         * Stores each argument as given, so null or empty filters are kept as they are.
         */
        public MedicalServiceListMessage$MedicalServiceListBody(
                String name,
                String provinceID,
                String cityID,
                String areaID,
                String rank,
                String type) {
            this.name = name;
            this.provinceID = provinceID;
            this.cityID = cityID;
            this.areaID = areaID;
            this.rank = rank;
            this.type = type;
        }
    }
