/*
 * Reads and writes the device's Ethernet settings by reaching hidden framework classes through
 * reflection: EthernetManager, IpConfiguration, StaticIpConfiguration, NetworkUtils and the
 * IEthernetManager binder. setEthernetParam turns an EthernetInfo into a static IpConfiguration,
 * switches Ethernet on through the manager's service object and applies that configuration.
 * getEthernetParam walks the current static configuration's fields back into a new EthernetInfo.
 * The private helpers convert between a dotted netmask and a prefix length, so both directions use
 * the same mask form. Both public methods catch every exception, print it, and report failure as
 * false or null rather than throwing.
 */
package com.oblafen.Parking.utils;

import android.content.Context;
import android.net.LinkAddress;
import android.net.ProxyInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EthernetUtil {


    /***
     * 设置以太网静态IP参数
     *
     * @return  返回调用接口是否成功
     */
    public static boolean setEthernetParam(Context context, EthernetInfo ethernetInfo) {

        // Every reflective step below can throw, for instance when a hidden class, field or
        // constructor is absent on the running Android build; any such exception lands in the
        // catch and the method returns false, possibly after Ethernet was already switched on.
        try {
            Class<?> contextClass = Class.forName("android.content.Context");
            Field field = contextClass.getField("ETHERNET_SERVICE");
            // ETHERNET_SERVICE is a static field, so get(null) reads it; its value is the service
            // name passed to getSystemService below.
            String paramName = (String) field.get(null);

            Class<?> ethernetManager = Class.forName("android.net.EthernetManager");

            Class<?> ipConfiguration = Class.forName("android.net.IpConfiguration");

            Class<?> networkUtilsClass = Class.forName("android.net.NetworkUtils");
            // numericToInetAddress is static, so the receiver later passed to invoke, whether the
            // class object or null, is ignored.
            Method numericToInetAddress = networkUtilsClass.getDeclaredMethod("numericToInetAddress", String.class);


            Object manager = context.getSystemService(paramName);
            Method getConfiguration = ethernetManager.getDeclaredMethod("getConfiguration");
            getConfiguration.invoke(manager);//先调用一次getConfiguration

            //开启以太网
            Field mService = ethernetManager.getDeclaredField("mService");
            mService.setAccessible(true);
            // mService is the manager's private binder to the system service; the same object is
            // used to enable Ethernet here and to build a second manager at the end.
            Object mServiceObject = mService.get(manager);

            Class<?> iethernetServiceClass = Class.forName("android.net.IEthernetManager");

            Method[] methods = iethernetServiceClass.getDeclaredMethods();
            // Each declared method with this name is called with true; if none exists the loop
            // does nothing and execution continues without error.
            for (Method m : methods) {
                if (m.getName().equals("setEthernetEnabled")) {
                    m.invoke(mServiceObject, true);
                }
            }


            // new StaticIpConfiguration
            Class<?> staticIpConfiClass = Class.forName("android.net.StaticIpConfiguration");
            // Copy constructor, used further down to build the configuration that is actually
            // applied from the one filled in by the field loop.
            Constructor<?> declaredConstructor1 = staticIpConfiClass.getDeclaredConstructor(staticIpConfiClass);
            Object staticIpConfig = staticIpConfiClass.newInstance();

            //new LinkAddress
            Constructor<?> linkAddressConstructor = LinkAddress.class.getDeclaredConstructor(String.class);
            LinkAddress linkAddress = (LinkAddress) linkAddressConstructor.newInstance(ethernetInfo.mEthIpAddress + "/" + getCountByMask(ethernetInfo.mEthNetmask));

            InetAddress gateway = (InetAddress) numericToInetAddress.invoke(networkUtilsClass, ethernetInfo.mEthGateway);


            // Fields are matched by name, so a field with a different name on the running
            // framework build is left at its default without any error.
            Field[] declaredFields = staticIpConfig.getClass().getDeclaredFields();

            for (Field f : declaredFields) {
                //设置ip
                if (f.getName().equals("ipAddress")) {
                    f.set(staticIpConfig, linkAddress);
                }
                //设置网关
                else if (f.getName().equals("gateway")) {
                    f.set(staticIpConfig, gateway);
                }
                //设置域名
                else if (f.getName().equals("domains")) {
                    f.set(staticIpConfig, "");
                }
                //设置dns
                else if (f.getName().equals("dnsServers")) {
                    ArrayList<InetAddress> dnses = (ArrayList<InetAddress>) f.get(staticIpConfig);
                    // A DNS entry is added only when the list is empty, so a list that already
                    // holds servers is left unchanged; a null list throws and the method returns
                    // false.
                    if (dnses.size() == 0) {
                        dnses.add((InetAddress) numericToInetAddress.invoke(null, ethernetInfo.mEthdns1));
                    }
                }
            }

            //这个才是新的StaticIpConfiguration
            Object newStaticIpConfi = declaredConstructor1.newInstance(staticIpConfig);

            //收集IpConfiguration中的枚举常量
            HashMap<String, Object> ipAssignments = new HashMap<>();
            HashMap<String, Object> proxySettings = new HashMap<>();
            // The nested enums are indexed by constant name so STATIC and NONE can be passed to
            // the constructor below without naming the hidden enum types at compile time.
            Class<?>[] declaredClasses = ipConfiguration.getDeclaredClasses();
            for (Class<?> ipC : declaredClasses) {
                Object[] enumConstants = ipC.getEnumConstants();
                if (ipC.getSimpleName().equals("ProxySettings")) {
                    for (Object o : enumConstants) {
                        proxySettings.put(o.toString(), o);
                    }
                } else if (ipC.getSimpleName().equals("IpAssignment")) {
                    for (Object o : enumConstants) {
                        ipAssignments.put(o.toString(), o);
                    }
                }
            }

            // Stays null if no four-argument constructor exists; the invoke on a null instance
            // then throws and the method returns false.
            Object staticNetwork = null;

            //android.net.IpConfiguration
            Constructor<?>[] intEthernetDevInfoConstructors = ipConfiguration.getDeclaredConstructors();
            for (Constructor<?> cs : intEthernetDevInfoConstructors) {
                // If several constructors take four parameters, each is invoked and the last
                // instance is kept; the arguments are assignment, proxy settings, static config
                // and a direct proxy with no host.
                if (cs.getParameterTypes().length == 4) {//获取传有4个参数的构造函数
                    staticNetwork = cs.newInstance(ipAssignments.get("STATIC"), proxySettings.get("NONE"), newStaticIpConfi, ProxyInfo.buildDirectProxy(null, 0));
                }
            }

            // 设置静态IP地址
            Method setStaticIpConfiguration = ipConfiguration.getDeclaredMethod("setStaticIpConfiguration",staticIpConfiClass);
            setStaticIpConfiguration.setAccessible(true);
            setStaticIpConfiguration.invoke(staticNetwork, newStaticIpConfi);

            //setConfiguration
            Constructor<?> myDeclaredConstructor = ethernetManager.getDeclaredConstructor(Context.class, iethernetServiceClass);
            // A new EthernetManager is built around the same service object instead of reusing the
            // one from getSystemService, and the configuration is applied through it.
            Object newManager = myDeclaredConstructor.newInstance(context, mServiceObject);
            Method setConfiguration = ethernetManager.getDeclaredMethod("setConfiguration", ipConfiguration);
            setConfiguration.invoke(newManager, staticNetwork);
            // true only means that every reflective call returned without throwing.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }




    /**
     * Returns null when no static configuration exists or when any reflective step throws;
     * otherwise an EthernetInfo in which each absent value stays null, and the DNS keeps its
     * default.
     */
    public static EthernetInfo getEthernetParam(Context context){
        EthernetInfo ethernetInfo = null;
        try{
            Class<?> contextClass = Class.forName("android.content.Context");
            Field field = contextClass.getField("ETHERNET_SERVICE");
            String paramName = (String) field.get(null);

            Class<?> ethernetManager = Class.forName("android.net.EthernetManager");

            Class<?> ipConfiguration = Class.forName("android.net.IpConfiguration");

            Class.forName("android.net.StaticIpConfiguration");

            Object manager = context.getSystemService(paramName);

            Method getConfiguration = ethernetManager.getDeclaredMethod("getConfiguration");
            Object resultIpConfiguration = getConfiguration.invoke(manager);

            Method getStaticIpConfiguration = ipConfiguration.getDeclaredMethod("getStaticIpConfiguration");
            Object resultStaticIpConfiguration = getStaticIpConfiguration.invoke(resultIpConfiguration);

            if(resultStaticIpConfiguration !=null) {
                Field[] declaredFields = resultStaticIpConfiguration.getClass().getDeclaredFields();
                ethernetInfo = new EthernetInfo();
                for (Field f : declaredFields) {
                    if (f.getName().equals("ipAddress")) {
                        // A null ipAddress makes the next call throw, so the whole result becomes
                        // null.
                        LinkAddress linkAddress = (LinkAddress) f.get(resultStaticIpConfiguration);
                        //设置ip
                        ethernetInfo.mEthIpAddress = linkAddress.getAddress().getHostAddress();
                        //设置掩码
                        int length = linkAddress.getPrefixLength();  //前缀长度，即掩码位数
                        ethernetInfo.mEthNetmask = getMaskByCount(length);
                    } else if (f.getName().equals("gateway")) {
                        //设置网关
                        InetAddress inetAddress = (InetAddress) f.get(resultStaticIpConfiguration);
                        if (inetAddress != null) {
                            ethernetInfo.mEthGateway = inetAddress.getHostAddress();
                        }

                    } else if (f.getName().equals("dnsServers")) {
                        //设置dns
                        ArrayList<InetAddress> dnses = (ArrayList<InetAddress>) f.get(resultStaticIpConfiguration);
                        if (dnses != null && dnses.size() > 0) {
                            // Only the first DNS server is read; with none listed, mEthdns1 keeps
                            // its default.
                            ethernetInfo.mEthdns1 = dnses.get(0).getHostAddress();
                        }
                    }
                }
            }
            return ethernetInfo;
        }catch (Exception e){
            e.printStackTrace();
        }
// Reached only after an exception has been printed.
return null;
    }




    /**
     * 以太网网络配置
     */
    public static class EthernetInfo {
        /**
         * Dotted IPv4 strings; setEthernetParam reads all four and getEthernetParam fills them
         * from the current static configuration.
         */
        public String mEthIpAddress;
        public String mEthGateway;
        public String mEthNetmask;
        /**
         * Default DNS used when the caller sets none; getEthernetParam leaves it in place when the
         * configuration lists no DNS server.
         */
        public String mEthdns1 = "8.8.8.8";

        @Override
        public String toString() {
            return "EthernetInfo{" +
                    "mEthIpAddress='" + mEthIpAddress + '\'' +
                    ", mEthGateway='" + mEthGateway + '\'' +
                    ", mEthNetmask='" + mEthNetmask + '\'' +
                    ", mEthdns1='" + mEthdns1 + '\'' +
                    '}';
        }
    }


    /**
     * 根据掩码位转子网掩码
     */
    private static String getMaskByCount(int count) {
        // Prefix lengths outside 0 to 32 fall back to a /24 mask instead of failing.
        if (count > 32 || count < 0) return "255.255.255.0";
        int[] nodes = new int[4];
        int single;
        // Each octet gets the bits left after the earlier octets: count 20 gives 20, 12, 4 and -4,
        // so 255, 255, getByteByCount(4) = 240, and 0.
        for (int i = 0; i < 4; i++) {
            single = count - 8 * i;
            if (single <= 0) {
                nodes[i] = 0;
            } else if (single >= 8) {
                nodes[i] = 255;
            } else {
                nodes[i] = getByteByCount(single);
            }
        }
        return Arrays.toString(nodes).replace("[", "").replace("]", "").replace(",", ".").replace(" ", "");
    }

    /**
     * 根据掩码位转换单个byte
     */
    private static int getByteByCount(int count) {
        // Sets the top count bits of a byte: for count 4, 256 - 16 = 240; the caller passes only 1
        // to 7.
        return (int) Math.pow(2, 8) - (int) Math.pow(2, 8 - count);
    }

    private static int getCountByMask(String mask) {
        try {
            if (NetUtils.isIPv4Address(mask)) {
                String[] nodes = mask.split("\\.");
                int count = 0;
                for (String n : nodes) {
                    int value = Integer.valueOf(n);
                    count += getCountByByte(value);
                }
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 24;
    }

    /**
     * Counts 1 bits by repeated halving: 240 leaves remainders 0, 0, 0, 0, 1, 1, 1, 1, so 4; zero
     * or negative input gives 0.
     */
    private static int getCountByByte(int bytenum) {
        int count = 0;
        while (bytenum > 0) {
            if (bytenum % 2 == 1) {
                count += 1;
            }
            bytenum = bytenum / 2;
        }
        return count;
    }

}
