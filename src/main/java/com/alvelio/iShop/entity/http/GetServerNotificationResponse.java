/*
 * Models a server notification response for Gson: the inherited result code and two messages sit
 * beside a "data" list, and each Data element wraps one GetServerNotification. That notification
 * holds an application version status plus lists of master data version statuses and server
 * service statuses. Every level is a plain holder whose nested classes are non-static, so each
 * instance is tied to an instance of the class around it. The toString methods nest the same way,
 * each level calling toString on the level below to build a bracketed, quoted-key text dump. Gson
 * matches fields without @SerializedName to JSON keys of the exact same name, including the
 * capitalised ones.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

/**
 * Extends HttpCommonResponse so resultCd, message1 and message2 are read from the same top-level
 * JSON object as the "data" array.
 */
public class GetServerNotificationResponse extends HttpCommonResponse {

    //-------------------------------------------------------------------------
    //
    //  data
    //
    //-------------------------------------------------------------------------
    /**
     * data
     */
    @SerializedName("data")
    private List<Data> data;

    /**
     * Data
     */
    public List<Data> getData() {
        // Returns the held list itself; it is null when the response had no "data" key or setData
        // was never called.
        return data;
    }

    /**
     * Data
     * @param data Data
     */
    public void setData(final List<Data> data) {
        this.data = data;
    }

    /**
     * toString
     *
     * @return A string representation of the value of this object
     */
    @Override
    public String toString() {
        // Repeats the parent's three fields rather than calling super.toString(), then adds the
        // list, whose List.toString calls each Data.toString. Example: resultCd "0", message1
        // "OK", message2 null and data null give
        // ["resultCd":0,\n"message1":OK,\n"message2":null,\n"data":[null\n]], with the values
        // unquoted.
        final StringBuilder sb = new StringBuilder("[");
        sb.append("\"resultCd\":")
                .append(getResultCd())
                .append(",\n\"message1\":")
                .append(getMessage1())
                .append(",\n\"message2\":")
                .append(getMessage2())
                .append(",\n\"data\":[")
                .append(data == null ? null : data.toString())
                .append("\n]")
                .append("]");
        return sb.toString();
    }

    /**
     * Wrapper around one MasterDataVersionStatus, so each list element in JSON is an object with a
     * "MasterDataVersionStatus" key; the capitalised field name is that key.
     */
    public class masterDataVersionStatusList {
        private MasterDataVersionStatus MasterDataVersionStatus;

        public MasterDataVersionStatus getMdvs() {
            return MasterDataVersionStatus;
        }

        public void setMdvs(MasterDataVersionStatus mdvs) {
            this.MasterDataVersionStatus = mdvs;
        }

        @Override
        public String toString() {
            // An absent inner status prints as null; otherwise the inner text follows the key.
            return "\"MasterDataVersionStatus\":" + (MasterDataVersionStatus == null ? null : MasterDataVersionStatus.toString()) + ",\n\"";
        }

        /**
         * One master data entry as three strings. The accessors use the name
         * updateMasterDataVersion, while the field, and so the JSON key, is updateVersion.
         */
        public class MasterDataVersionStatus {
            private String masterDataName;
            private String updateStatus;
            private String updateVersion;

            public String getMasterDataName() {
                return masterDataName;
            }

            public String getUpdateMasterDataVersion() {
                return updateVersion;
            }

            public String getUpdateStatus() {
                return updateStatus;
            }

            public void setMasterDataName(String mdn) {
                this.masterDataName = mdn;
            }

            public void setUpdateMasterDataVersion(String umdv) {
                this.updateVersion = umdv;
            }

            public void setUpdateStatus(String us) {
                this.updateStatus = us;
            }

            @Override
            public String toString() {
                // Prints the field under the accessor name updateMasterDataVersion, not under the
                // field name.
                return "\"masterDataName\":" + masterDataName + ",\n\"updateMasterDataVersion\":" + updateVersion + ",\n\"updateStatus\":"
                        + updateStatus;
            }
        }
    }

    /**
     * Same wrapper pattern for the application version: the JSON object must carry an
     * "ApplicationVersionStatus" key for the inner object to be filled.
     */
    public class applicationVersionStatus {
        private ApplicationVersionStatus ApplicationVersionStatus;

        public ApplicationVersionStatus getAvs() {
            return ApplicationVersionStatus;
        }

        public void setAvs(ApplicationVersionStatus avs) {
            this.ApplicationVersionStatus = avs;
        }

        @Override
        public String toString() {
            return "\"ApplicationVersionStatus\":" + (ApplicationVersionStatus == null ? null : ApplicationVersionStatus.toString()) + ",\n";
        }

        /**
         * Application update details, all kept as strings with no parsing of the version or URL.
         */
        public class ApplicationVersionStatus {
            private String updateDescription;
            private String updateStatus;
            private String updateURL;
            private String updateVersion;

            public String getUpdateDescription() {
                return updateDescription;
            }

            public String getUpdateStatus() {
                return updateStatus;
            }

            public String getUpdateURL() {
                return updateURL;
            }

            public String getUpdateVersion() {
                return updateVersion;
            }

            public void setUpdateDescription(String ud) {
                this.updateDescription = ud;
            }

            public void setUpdateStatus(String us) {
                this.updateStatus = us;
            }

            public void setUpdateURL(String uu) {
                this.updateURL = uu;
            }

            public void setUpdateVersion(String uv) {
                this.updateVersion = uv;
            }

            @Override
            public String toString() {
                // Prints updateStatus first, unlike the field order; null fields print as null.
                return "\"updateStatus\":" + updateStatus + ",\n\"updateDescription\":" + updateDescription + ",\n\"updateURL\":" + updateURL
                        + ",\n\"updateVersion\":" + updateVersion;
            }
        }
    }

    /**
     * Wrapper holding one ServerServiceStatus under the key "ServerServiceStatus", following the
     * same pattern as the master data wrapper.
     */
    public class serverServiceStatusList {
        private ServerServiceStatus ServerServiceStatus;

        public ServerServiceStatus getSSS() {
            return ServerServiceStatus;
        }

        public void setSSS(ServerServiceStatus sss) {
            this.ServerServiceStatus = sss;
        }

        @Override
        public String toString() {
            return "\"ServerServiceStatus\":" + (ServerServiceStatus == null ? null : ServerServiceStatus.toString()) + ",\n\"";
        }

        /**
         * Status of one server-side service, held as four plain strings.
         */
        public class ServerServiceStatus {
            private String copyright;
            private String serviceName;
            private String serviceStatus;
            private String statusDescription;

            public String getCopyright() {
                return copyright;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getServiceStatus() {
                return serviceStatus;
            }

            public String getStatusDescription() {
                return statusDescription;
            }

            public void setCopyright(String cpr) {
                this.copyright = cpr;
            }

            public void setServiceName(String sn) {
                this.serviceName = sn;
            }

            public void setServiceStatus(String ss) {
                this.serviceStatus = ss;
            }

            public void setStatusDescription(String sd) {
                this.statusDescription = sd;
            }

            @Override
            public String toString() {
                return "\"serviceName\":" + serviceName + ",\n\"serviceStatus\":" + serviceStatus + ",\n\"statusDescription\":" + statusDescription + ",\n\"copyright\":"
                        + copyright;
            }
        }
    }

    /**
     * Body of one notification: one application status object and two lists of wrappers, keyed by
     * the field names appVersionStatus, masterDataVersionStatusList and serverServiceStatusList.
     */
    public class GetServerNotification {
        private applicationVersionStatus appVersionStatus;
        private List<masterDataVersionStatusList> masterDataVersionStatusList;
        private List<serverServiceStatusList> serverServiceStatusList;

        public applicationVersionStatus getAppVerS() {
            return appVersionStatus;
        }

        public List<masterDataVersionStatusList> getMDVerSList() {
            return masterDataVersionStatusList;
        }

        public List<serverServiceStatusList> getServerSSList() {
            return serverServiceStatusList;
        }

        public void setAppVerS(applicationVersionStatus aps) {
            this.appVersionStatus = aps;
        }

        public void setMDVerSList(List<masterDataVersionStatusList> mdvs) {
            this.masterDataVersionStatusList = mdvs;
        }

        public void setServerSSList(List<serverServiceStatusList> sss) {
            this.serverServiceStatusList = sss;
        }

        @Override
        public String toString() {
            // Needs all three fields set, because each one is dereferenced without a null check;
            // empty lists just give empty brackets.
            String sum;
            Iterator<serverServiceStatusList> sss = serverServiceStatusList.iterator();
            sum = "{\"serverServiceStatusList\":[";
            while (sss.hasNext()) {
                // Each element is wrapped in braces and followed by ",\n", so two services give
                // {...},\n{...},\n before the closing bracket.
                sum += "{" + sss.next().toString() + "},\n";
            }
            sum += "],\n";
            // The application status is written between the two lists, after the service list and
            // before the master data list.
            sum += "\"applicationVersionStatus\":" + appVersionStatus.toString() + "\n";
            sum += "\"masterDataVersionStatusList\":[";
            Iterator<masterDataVersionStatusList> mdvslist = masterDataVersionStatusList.iterator();
            while (mdvslist.hasNext()) {
                sum += "{" + mdvslist.next().toString() + "},\n";
            }
            sum += "],\n";
            return sum;
        }

    }

    /**
     * One element of the top-level "data" array, holding the notification under the key
     * GetServerNotification_Response.
     */
    public class Data {
        private GetServerNotification GetServerNotification_Response;

        public GetServerNotification getRes() {
            return GetServerNotification_Response;
        }

        public void setRes(GetServerNotification res) {
            this.GetServerNotification_Response = res;
        }

        @Override
        public String toString() {
            // Requires the response to be set, because it is dereferenced directly.
            return "{\"GetServerNotification_Response\":" + GetServerNotification_Response.toString() + ",\n}";
        }

    }

}
