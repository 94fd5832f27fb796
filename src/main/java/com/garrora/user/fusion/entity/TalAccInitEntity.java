/*
 * The parsed init config: a list of client package names, plus heartbeat timing with a retry start
 * and step. The accessors keep the underscores, so the bean property names are hb_interval,
 * hb_retry and package_name.
 */
package com.garrora.user.fusion.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's init config from the server; intervals are in seconds.
 */
public class TalAccInitEntity {
    private List<ClientsBean> clients = new ArrayList<>();
    private int hb_interval;
    private HbRetryBean hb_retry;

    public List<ClientsBean> getClients() {
        return clients;
    }

    public void setClients(List<ClientsBean> clients) {
        // A null list becomes an empty one, so getClients never returns null. hb_retry has no such
        // guard and stays null when it is absent.
        this.clients = clients == null ? new ArrayList<>() : clients;
    }

    public int getHb_interval() {
        return hb_interval;
    }

    public void setHb_interval(int hb_interval) {
        this.hb_interval = hb_interval;
    }

    public HbRetryBean getHb_retry() {
        return hb_retry;
    }

    public void setHb_retry(HbRetryBean hb_retry) {
        this.hb_retry = hb_retry;
    }

    public static class ClientsBean {
        private String package_name;

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }

    public static class HbRetryBean {
        private int start;
        private int step;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }
}
