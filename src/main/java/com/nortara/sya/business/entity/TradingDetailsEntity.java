/*
 * Holds one trade record as three parts, the seller, the order and the buyer, each a nested static
 * bean reached through a getter and setter on the outer object. Nothing is computed or checked:
 * every setter stores its argument as given and every getter returns the stored value. The object
 * only carries data between whatever fills it and whatever reads it. The buyer and seller beans
 * declare the same fields but are separate types, and none of the three beans refers to another.
 */
package com.nortara.sya.business.entity;

/**
 * The three parts start as null and stay null until their setters run, so a reader must null-check
 * getSeller, getCoinorder and getBuyer before reaching into nested fields. Unlike UpdataImage,
 * UserActivityResults and WinningUserEntity, this class does not implement Serializable, so it
 * cannot be passed where java.io.Serializable is required.
 */
public class TradingDetailsEntity
{

    /**
     * The fields hold references, not copies: getSeller returns the same SellerBean that was set,
     * so changes made through it are seen through this entity as well.
     */
    private SellerBean seller;
    private CoinorderBean coinorder;
    private BuyerBean buyer;

    public SellerBean getSeller()
    {
        return seller;
    }

    /**
     * Accepts null, which puts this part back into its initial state; no check is made against the
     * buyer or the order.
     */
    public void setSeller(SellerBean seller)
    {
        this.seller = seller;
    }

    public CoinorderBean getCoinorder()
    {
        return coinorder;
    }

    /**
     * Replacing the order leaves the buyer and seller untouched; the three parts are set
     * independently and nothing checks that they belong to the same trade.
     */
    public void setCoinorder(CoinorderBean coinorder)
    {
        this.coinorder = coinorder;
    }

    public BuyerBean getBuyer()
    {
        return buyer;
    }

    /**
     * Two calls with different BuyerBean instances keep only the last one; the earlier reference
     * is simply dropped from this entity.
     */
    public void setBuyer(BuyerBean buyer)
    {
        this.buyer = buyer;
    }

    /**
     * Flat record of one member's profile. Many fields are typed Object, so whatever the caller
     * sets (a String, a Number or null) is kept with its own runtime type, and readers must cast
     * or call toString. The six primitive fields (contributionvalue, frozencointotal, id,
     * isrealauth, regtime, tradefreeze) cannot hold null and read as zero until set.
     */
    public static class BuyerBean
    {
        private Object aifaceid;
        private Object alipay;
        private Object bankaccount;
        private Object bankname;
        private Object bankopening;
        private Object bindmobile;
        private Object bindtime;
        /**
         * Typed Object here although CoinorderBean.cointotal is a double, so a value moved between
         * them must be converted. For example, if this holds a Double 12.5, reading it as a number
         * needs ((Number) getCointotal()).doubleValue().
         */
        private Object cointotal;
        /**
         * A double, so an unset value reads as 0.0 rather than null and cannot be told apart from
         * an explicit zero.
         */
        private double contributionvalue;
        /**
         * Kept apart from cointotal; nothing here adds, subtracts or compares the two amounts.
         */
        private double frozencointotal;
        /**
         * The int range caps this at 2147483647. A wider value must be narrowed by the caller
         * before setId will accept it.
         */
        private int    id;
        private Object idcard;
        private Object idcardAreaid;
        private Object idcardCityid;
        private Object idcardProid;
        private Object idcardimg;
        private Object idcardphoto;
        private Object idcardphotobg;
        private Object idcode;
        private String inviter;
        private Object isaiface;
        private Object iscityagent;
        /**
         * An int rather than a boolean, so any int is stored; this class gives no meaning to
         * particular values, and an unset field reads 0.
         */
        private int    isrealauth;
        private Object issys;
        private Object loginpwd;
        private Object logintime;
        private String logo;
        private String mobile;
        private Object mywallet;
        private String nikename;
        private Object onlineid;
        private Object personality;
        private Object realauthTime;
        private Object regAreaid;
        private Object regCityid;
        private Object regProid;
        private Object regX;
        private Object regY;
        /**
         * A long with no unit enforced here; a bean whose setter never ran reports 0L.
         */
        private long   regtime;
        private String sex;
        private Object starlevel;
        /**
         * An int with no range check: setTradefreeze(5) stores 5 as readily as 0 or 1.
         */
        private int    tradefreeze;
        private Object tradepwd;
        private Object truename;
        private Object username;
        private Object wxpay;

        /**
         * Each accessor in this bean is a bare read or write of one field. None copies, validates
         * or converts, so the value set is exactly the value returned, including null for the
         * Object and String fields.
         */
        public Object getAifaceid()
        {
            return aifaceid;
        }

        public void setAifaceid(Object aifaceid)
        {
            this.aifaceid = aifaceid;
        }

        public Object getAlipay()
        {
            return alipay;
        }

        public void setAlipay(Object alipay)
        {
            this.alipay = alipay;
        }

        public Object getBankaccount()
        {
            return bankaccount;
        }

        public void setBankaccount(Object bankaccount)
        {
            this.bankaccount = bankaccount;
        }

        public Object getBankname()
        {
            return bankname;
        }

        public void setBankname(Object bankname)
        {
            this.bankname = bankname;
        }

        public Object getBankopening()
        {
            return bankopening;
        }

        public void setBankopening(Object bankopening)
        {
            this.bankopening = bankopening;
        }

        public Object getBindmobile()
        {
            return bindmobile;
        }

        public void setBindmobile(Object bindmobile)
        {
            this.bindmobile = bindmobile;
        }

        public Object getBindtime()
        {
            return bindtime;
        }

        public void setBindtime(Object bindtime)
        {
            this.bindtime = bindtime;
        }

        /**
         * Returns Object, so callers needing arithmetic must first test the runtime type, because
         * the setter accepts a String as readily as a Number.
         */
        public Object getCointotal()
        {
            return cointotal;
        }

        public void setCointotal(Object cointotal)
        {
            this.cointotal = cointotal;
        }

        public double getContributionvalue()
        {
            return contributionvalue;
        }

        /**
         * Any double is stored, including negative values and NaN; there is no lower or upper
         * bound.
         */
        public void setContributionvalue(double contributionvalue)
        {
            this.contributionvalue = contributionvalue;
        }

        public double getFrozencointotal()
        {
            return frozencointotal;
        }

        public void setFrozencointotal(double frozencointotal)
        {
            this.frozencointotal = frozencointotal;
        }

        public int getId()
        {
            return id;
        }

        /**
         * Overwrites without checks, so two beans may carry the same id and nothing here detects
         * it.
         */
        public void setId(int id)
        {
            this.id = id;
        }

        public Object getIdcard()
        {
            return idcard;
        }

        public void setIdcard(Object idcard)
        {
            this.idcard = idcard;
        }

        public Object getIdcardAreaid()
        {
            return idcardAreaid;
        }

        public void setIdcardAreaid(Object idcardAreaid)
        {
            this.idcardAreaid = idcardAreaid;
        }

        public Object getIdcardCityid()
        {
            return idcardCityid;
        }

        public void setIdcardCityid(Object idcardCityid)
        {
            this.idcardCityid = idcardCityid;
        }

        public Object getIdcardProid()
        {
            return idcardProid;
        }

        public void setIdcardProid(Object idcardProid)
        {
            this.idcardProid = idcardProid;
        }

        public Object getIdcardimg()
        {
            return idcardimg;
        }

        public void setIdcardimg(Object idcardimg)
        {
            this.idcardimg = idcardimg;
        }

        public Object getIdcardphoto()
        {
            return idcardphoto;
        }

        public void setIdcardphoto(Object idcardphoto)
        {
            this.idcardphoto = idcardphoto;
        }

        public Object getIdcardphotobg()
        {
            return idcardphotobg;
        }

        public void setIdcardphotobg(Object idcardphotobg)
        {
            this.idcardphotobg = idcardphotobg;
        }

        public Object getIdcode()
        {
            return idcode;
        }

        public void setIdcode(Object idcode)
        {
            this.idcode = idcode;
        }

        public String getInviter()
        {
            return inviter;
        }

        public void setInviter(String inviter)
        {
            this.inviter = inviter;
        }

        public Object getIsaiface()
        {
            return isaiface;
        }

        public void setIsaiface(Object isaiface)
        {
            this.isaiface = isaiface;
        }

        public Object getIscityagent()
        {
            return iscityagent;
        }

        public void setIscityagent(Object iscityagent)
        {
            this.iscityagent = iscityagent;
        }

        public int getIsrealauth()
        {
            return isrealauth;
        }

        /**
         * Replaces the previous value outright; there is no transition rule between one value and
         * the next.
         */
        public void setIsrealauth(int isrealauth)
        {
            this.isrealauth = isrealauth;
        }

        public Object getIssys()
        {
            return issys;
        }

        public void setIssys(Object issys)
        {
            this.issys = issys;
        }

        public Object getLoginpwd()
        {
            return loginpwd;
        }

        public void setLoginpwd(Object loginpwd)
        {
            this.loginpwd = loginpwd;
        }

        public Object getLogintime()
        {
            return logintime;
        }

        public void setLogintime(Object logintime)
        {
            this.logintime = logintime;
        }

        public String getLogo()
        {
            return logo;
        }

        public void setLogo(String logo)
        {
            this.logo = logo;
        }

        public String getMobile()
        {
            return mobile;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public Object getMywallet()
        {
            return mywallet;
        }

        public void setMywallet(Object mywallet)
        {
            this.mywallet = mywallet;
        }

        public String getNikename()
        {
            return nikename;
        }

        public void setNikename(String nikename)
        {
            this.nikename = nikename;
        }

        public Object getOnlineid()
        {
            return onlineid;
        }

        public void setOnlineid(Object onlineid)
        {
            this.onlineid = onlineid;
        }

        public Object getPersonality()
        {
            return personality;
        }

        public void setPersonality(Object personality)
        {
            this.personality = personality;
        }

        public Object getRealauthTime()
        {
            return realauthTime;
        }

        public void setRealauthTime(Object realauthTime)
        {
            this.realauthTime = realauthTime;
        }

        public Object getRegAreaid()
        {
            return regAreaid;
        }

        public void setRegAreaid(Object regAreaid)
        {
            this.regAreaid = regAreaid;
        }

        public Object getRegCityid()
        {
            return regCityid;
        }

        public void setRegCityid(Object regCityid)
        {
            this.regCityid = regCityid;
        }

        public Object getRegProid()
        {
            return regProid;
        }

        public void setRegProid(Object regProid)
        {
            this.regProid = regProid;
        }

        public Object getRegX()
        {
            return regX;
        }

        /**
         * regX and regY are independent Objects. Setting one leaves the other unchanged, so a
         * caller wanting both must set both.
         */
        public void setRegX(Object regX)
        {
            this.regX = regX;
        }

        public Object getRegY()
        {
            return regY;
        }

        public void setRegY(Object regY)
        {
            this.regY = regY;
        }

        public long getRegtime()
        {
            return regtime;
        }

        /**
         * A negative or zero argument is stored unchanged; no ordering against other time fields
         * is checked.
         */
        public void setRegtime(long regtime)
        {
            this.regtime = regtime;
        }

        public String getSex()
        {
            return sex;
        }

        public void setSex(String sex)
        {
            this.sex = sex;
        }

        public Object getStarlevel()
        {
            return starlevel;
        }

        public void setStarlevel(Object starlevel)
        {
            this.starlevel = starlevel;
        }

        public int getTradefreeze()
        {
            return tradefreeze;
        }

        /**
         * Stored without regard to isrealauth or any other field; each int field in this bean
         * changes alone.
         */
        public void setTradefreeze(int tradefreeze)
        {
            this.tradefreeze = tradefreeze;
        }

        public Object getTradepwd()
        {
            return tradepwd;
        }

        public void setTradepwd(Object tradepwd)
        {
            this.tradepwd = tradepwd;
        }

        public Object getTruename()
        {
            return truename;
        }

        public void setTruename(Object truename)
        {
            this.truename = truename;
        }

        public Object getUsername()
        {
            return username;
        }

        public void setUsername(Object username)
        {
            this.username = username;
        }

        public Object getWxpay()
        {
            return wxpay;
        }

        public void setWxpay(Object wxpay)
        {
            this.wxpay = wxpay;
        }
    }

    /**
     * Order record with amounts held as double, times as long, and the int codes type,
     * appealstatus and status. Most fields are primitives, so an unset order reads as zeros, while
     * its String and Object fields read as null.
     */
    public static class CoinorderBean
    {
        /**
         * No relation to unitprice, cnyunitprice or pricetotal is enforced, because each setter
         * stores only its own field. For example, setting cointotal to 10 and unitprice to 2
         * leaves pricetotal at whatever was last set, or 0.0 if it was never set.
         */
        private double cointotal;
        private double cnyunitprice;
        /**
         * Held as a String, not a number, so arithmetic on it needs parsing first; any text, or
         * null, is stored unchanged.
         */
        private String coinsale_paytimehour;
        /**
         * An int, so an order whose setter never ran reports 0 here.
         */
        private int    coinmysaleid;
        private String orderno;
        /**
         * Kept apart from pricetotal; nothing here adds the fee to, or takes it from, any other
         * amount.
         */
        private double handlingfee;
        /**
         * Like addtime and updatetime, a long with no unit or order enforced; nothing checks, for
         * instance, that updatetime is not less than addtime.
         */
        private long   paydatetime;
        private String tradescreenshot;
        private String tradenumber;
        private String coinsale_sendcoinhour;
        private int type;
        /**
         * A double, so a price such as 0.1 is held as the nearest binary fraction, and sums of
         * such values may differ slightly from decimal arithmetic.
         */
        private double unitprice;
        /**
         * Typed Object, so the setter takes any value and the getter hands it back with the same
         * runtime type.
         */
        private Object appealphoto;
        private Object appealremark;
        private double pricetotal;
        private long   addtime;
        private int    id;
        private long   updatetime;
        /**
         * appealstatus and status are independent ints: changing one does not alter the other.
         */
        private int appealstatus;
        /**
         * An int with no checked link to the buyer or seller id held beside this order in
         * TradingDetailsEntity.
         */
        private int memberid;
        private int status;

        public double getCointotal()
        {
            return cointotal;
        }

        public void setCointotal(double cointotal)
        {
            this.cointotal = cointotal;
        }

        public double getCnyunitprice()
        {
            return cnyunitprice;
        }

        public void setCnyunitprice(double cnyunitprice)
        {
            this.cnyunitprice = cnyunitprice;
        }

        /**
         * Under JavaBean naming this getter and its setter form the property coinsale_paytimehour,
         * with the underscore kept.
         */
        public String getCoinsale_paytimehour()
        {
            return coinsale_paytimehour;
        }

        public void setCoinsale_paytimehour(String coinsale_paytimehour)
        {
            this.coinsale_paytimehour = coinsale_paytimehour;
        }

        public int getCoinmysaleid()
        {
            return coinmysaleid;
        }

        public void setCoinmysaleid(int coinmysaleid)
        {
            this.coinmysaleid = coinmysaleid;
        }

        public String getOrderno()
        {
            return orderno;
        }

        /**
         * Stores the reference as given; a null order number is accepted and read back as null.
         */
        public void setOrderno(String orderno)
        {
            this.orderno = orderno;
        }

        public double getHandlingfee()
        {
            return handlingfee;
        }

        public void setHandlingfee(double handlingfee)
        {
            this.handlingfee = handlingfee;
        }

        public long getPaydatetime()
        {
            return paydatetime;
        }

        public void setPaydatetime(long paydatetime)
        {
            this.paydatetime = paydatetime;
        }

        public String getTradescreenshot()
        {
            return tradescreenshot;
        }

        public void setTradescreenshot(String tradescreenshot)
        {
            this.tradescreenshot = tradescreenshot;
        }

        public String getTradenumber()
        {
            return tradenumber;
        }

        public void setTradenumber(String tradenumber)
        {
            this.tradenumber = tradenumber;
        }

        public String getCoinsale_sendcoinhour()
        {
            return coinsale_sendcoinhour;
        }

        public void setCoinsale_sendcoinhour(String coinsale_sendcoinhour)
        {
            this.coinsale_sendcoinhour = coinsale_sendcoinhour;
        }

        public int getType()
        {
            return type;
        }

        /**
         * Any int is accepted; the class attaches no meaning to particular type values.
         */
        public void setType(int type)
        {
            this.type = type;
        }

        public double getUnitprice()
        {
            return unitprice;
        }

        public void setUnitprice(double unitprice)
        {
            this.unitprice = unitprice;
        }

        public Object getAppealphoto()
        {
            return appealphoto;
        }

        public void setAppealphoto(Object appealphoto)
        {
            this.appealphoto = appealphoto;
        }

        public Object getAppealremark()
        {
            return appealremark;
        }

        public void setAppealremark(Object appealremark)
        {
            this.appealremark = appealremark;
        }

        public double getPricetotal()
        {
            return pricetotal;
        }

        /**
         * Setting the total does not touch cointotal or the unit prices; the total is never
         * recomputed from them.
         */
        public void setPricetotal(double pricetotal)
        {
            this.pricetotal = pricetotal;
        }

        public long getAddtime()
        {
            return addtime;
        }

        public void setAddtime(long addtime)
        {
            this.addtime = addtime;
        }

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public long getUpdatetime()
        {
            return updatetime;
        }

        /**
         * Stores the given long without comparing it to addtime or paydatetime.
         */
        public void setUpdatetime(long updatetime)
        {
            this.updatetime = updatetime;
        }

        public int getAppealstatus()
        {
            return appealstatus;
        }

        public void setAppealstatus(int appealstatus)
        {
            this.appealstatus = appealstatus;
        }

        public int getMemberid()
        {
            return memberid;
        }

        public void setMemberid(int memberid)
        {
            this.memberid = memberid;
        }

        public int getStatus()
        {
            return status;
        }

        /**
         * Overwrites the previous status with no transition check, so any int may follow any
         * other.
         */
        public void setStatus(int status)
        {
            this.status = status;
        }
    }

    /**
     * Declares the same fields, types and accessors as BuyerBean but is a separate class whose
     * only common supertype with it is Object. A BuyerBean therefore cannot be passed where a
     * SellerBean is expected, and any change to the field list must be made in both classes to
     * keep them alike.
     */
    public static class SellerBean
    {
        private Object aifaceid;
        private Object alipay;
        private Object bankaccount;
        private Object bankname;
        private Object bankopening;
        private Object bindmobile;
        private Object bindtime;
        /**
         * Typed Object here, unlike the double in CoinorderBean, so a value copied from the order
         * must be boxed, and one copied back must be cast.
         */
        private Object cointotal;
        /**
         * Unset, this reads 0.0, the same as an explicit zero.
         */
        private double contributionvalue;
        private double frozencointotal;
        /**
         * Held apart from CoinorderBean.memberid; nothing here matches the two.
         */
        private int    id;
        private Object idcard;
        private Object idcardAreaid;
        private Object idcardCityid;
        private Object idcardProid;
        private Object idcardimg;
        private Object idcardphoto;
        private Object idcardphotobg;
        private Object idcode;
        private String inviter;
        private Object isaiface;
        private Object iscityagent;
        /**
         * An int, so any value is stored and an unset seller reads 0.
         */
        private int    isrealauth;
        private Object issys;
        private Object loginpwd;
        private Object logintime;
        private String logo;
        private String mobile;
        private Object mywallet;
        private String nikename;
        private Object onlineid;
        private Object personality;
        private Object realauthTime;
        private Object regAreaid;
        private Object regCityid;
        private Object regProid;
        private Object regX;
        private Object regY;
        private long   regtime;
        private String sex;
        private Object starlevel;
        /**
         * Stored with no range check, as in BuyerBean.
         */
        private int    tradefreeze;
        private Object tradepwd;
        private Object truename;
        private Object username;
        private Object wxpay;

        /**
         * As in BuyerBean, each accessor here is a bare read or write of one field, so null, when
         * set, comes back as null.
         */
        public Object getAifaceid()
        {
            return aifaceid;
        }

        public void setAifaceid(Object aifaceid)
        {
            this.aifaceid = aifaceid;
        }

        public Object getAlipay()
        {
            return alipay;
        }

        public void setAlipay(Object alipay)
        {
            this.alipay = alipay;
        }

        public Object getBankaccount()
        {
            return bankaccount;
        }

        public void setBankaccount(Object bankaccount)
        {
            this.bankaccount = bankaccount;
        }

        public Object getBankname()
        {
            return bankname;
        }

        public void setBankname(Object bankname)
        {
            this.bankname = bankname;
        }

        public Object getBankopening()
        {
            return bankopening;
        }

        public void setBankopening(Object bankopening)
        {
            this.bankopening = bankopening;
        }

        public Object getBindmobile()
        {
            return bindmobile;
        }

        public void setBindmobile(Object bindmobile)
        {
            this.bindmobile = bindmobile;
        }

        public Object getBindtime()
        {
            return bindtime;
        }

        public void setBindtime(Object bindtime)
        {
            this.bindtime = bindtime;
        }

        public Object getCointotal()
        {
            return cointotal;
        }

        public void setCointotal(Object cointotal)
        {
            this.cointotal = cointotal;
        }

        public double getContributionvalue()
        {
            return contributionvalue;
        }

        public void setContributionvalue(double contributionvalue)
        {
            this.contributionvalue = contributionvalue;
        }

        public double getFrozencointotal()
        {
            return frozencointotal;
        }

        public void setFrozencointotal(double frozencointotal)
        {
            this.frozencointotal = frozencointotal;
        }

        public int getId()
        {
            return id;
        }

        /**
         * No uniqueness or range check: a zero or negative id is stored like any other.
         */
        public void setId(int id)
        {
            this.id = id;
        }

        public Object getIdcard()
        {
            return idcard;
        }

        public void setIdcard(Object idcard)
        {
            this.idcard = idcard;
        }

        public Object getIdcardAreaid()
        {
            return idcardAreaid;
        }

        public void setIdcardAreaid(Object idcardAreaid)
        {
            this.idcardAreaid = idcardAreaid;
        }

        public Object getIdcardCityid()
        {
            return idcardCityid;
        }

        public void setIdcardCityid(Object idcardCityid)
        {
            this.idcardCityid = idcardCityid;
        }

        public Object getIdcardProid()
        {
            return idcardProid;
        }

        public void setIdcardProid(Object idcardProid)
        {
            this.idcardProid = idcardProid;
        }

        public Object getIdcardimg()
        {
            return idcardimg;
        }

        public void setIdcardimg(Object idcardimg)
        {
            this.idcardimg = idcardimg;
        }

        public Object getIdcardphoto()
        {
            return idcardphoto;
        }

        public void setIdcardphoto(Object idcardphoto)
        {
            this.idcardphoto = idcardphoto;
        }

        public Object getIdcardphotobg()
        {
            return idcardphotobg;
        }

        public void setIdcardphotobg(Object idcardphotobg)
        {
            this.idcardphotobg = idcardphotobg;
        }

        public Object getIdcode()
        {
            return idcode;
        }

        public void setIdcode(Object idcode)
        {
            this.idcode = idcode;
        }

        public String getInviter()
        {
            return inviter;
        }

        public void setInviter(String inviter)
        {
            this.inviter = inviter;
        }

        public Object getIsaiface()
        {
            return isaiface;
        }

        public void setIsaiface(Object isaiface)
        {
            this.isaiface = isaiface;
        }

        public Object getIscityagent()
        {
            return iscityagent;
        }

        public void setIscityagent(Object iscityagent)
        {
            this.iscityagent = iscityagent;
        }

        public int getIsrealauth()
        {
            return isrealauth;
        }

        /**
         * Replaces the previous value outright; no other field is updated alongside it.
         */
        public void setIsrealauth(int isrealauth)
        {
            this.isrealauth = isrealauth;
        }

        public Object getIssys()
        {
            return issys;
        }

        public void setIssys(Object issys)
        {
            this.issys = issys;
        }

        public Object getLoginpwd()
        {
            return loginpwd;
        }

        public void setLoginpwd(Object loginpwd)
        {
            this.loginpwd = loginpwd;
        }

        public Object getLogintime()
        {
            return logintime;
        }

        public void setLogintime(Object logintime)
        {
            this.logintime = logintime;
        }

        public String getLogo()
        {
            return logo;
        }

        public void setLogo(String logo)
        {
            this.logo = logo;
        }

        public String getMobile()
        {
            return mobile;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public Object getMywallet()
        {
            return mywallet;
        }

        public void setMywallet(Object mywallet)
        {
            this.mywallet = mywallet;
        }

        public String getNikename()
        {
            return nikename;
        }

        public void setNikename(String nikename)
        {
            this.nikename = nikename;
        }

        public Object getOnlineid()
        {
            return onlineid;
        }

        public void setOnlineid(Object onlineid)
        {
            this.onlineid = onlineid;
        }

        public Object getPersonality()
        {
            return personality;
        }

        public void setPersonality(Object personality)
        {
            this.personality = personality;
        }

        public Object getRealauthTime()
        {
            return realauthTime;
        }

        /**
         * Accepts any Object and keeps its runtime type; readers must cast before use.
         */
        public void setRealauthTime(Object realauthTime)
        {
            this.realauthTime = realauthTime;
        }

        public Object getRegAreaid()
        {
            return regAreaid;
        }

        public void setRegAreaid(Object regAreaid)
        {
            this.regAreaid = regAreaid;
        }

        public Object getRegCityid()
        {
            return regCityid;
        }

        public void setRegCityid(Object regCityid)
        {
            this.regCityid = regCityid;
        }

        public Object getRegProid()
        {
            return regProid;
        }

        public void setRegProid(Object regProid)
        {
            this.regProid = regProid;
        }

        public Object getRegX()
        {
            return regX;
        }

        public void setRegX(Object regX)
        {
            this.regX = regX;
        }

        public Object getRegY()
        {
            return regY;
        }

        public void setRegY(Object regY)
        {
            this.regY = regY;
        }

        public long getRegtime()
        {
            return regtime;
        }

        /**
         * Any long is stored, including 0L, which is also what an unset seller reports.
         */
        public void setRegtime(long regtime)
        {
            this.regtime = regtime;
        }

        public String getSex()
        {
            return sex;
        }

        public void setSex(String sex)
        {
            this.sex = sex;
        }

        public Object getStarlevel()
        {
            return starlevel;
        }

        public void setStarlevel(Object starlevel)
        {
            this.starlevel = starlevel;
        }

        public int getTradefreeze()
        {
            return tradefreeze;
        }

        /**
         * Changing this leaves every other field of the seller untouched.
         */
        public void setTradefreeze(int tradefreeze)
        {
            this.tradefreeze = tradefreeze;
        }

        public Object getTradepwd()
        {
            return tradepwd;
        }

        public void setTradepwd(Object tradepwd)
        {
            this.tradepwd = tradepwd;
        }

        public Object getTruename()
        {
            return truename;
        }

        public void setTruename(Object truename)
        {
            this.truename = truename;
        }

        public Object getUsername()
        {
            return username;
        }

        public void setUsername(Object username)
        {
            this.username = username;
        }

        public Object getWxpay()
        {
            return wxpay;
        }

        /**
         * The last setter in the bean, and like the rest it keeps only the most recent argument.
         */
        public void setWxpay(Object wxpay)
        {
            this.wxpay = wxpay;
        }
    }
}
