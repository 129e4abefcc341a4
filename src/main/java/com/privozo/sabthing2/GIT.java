/*
 * Holds one item record as a set of string fields, most with a getter and a setter. Callers either
 * pass every value to the long constructor or start from the empty one and set only what they
 * need. Hkfragment's list takes the second path and fills five fields from each JSON element.
 * Fields the chosen path does not set stay null. Several accessors and parameters use a name
 * different from the field they touch, so go by the body, not the name, when mapping data.
 */
package com.privozo.sabthing2;

import java.util.ArrayList;

public class GIT {

    /**
     * All fields start null. The long constructor sets most of them, but not mrpcu, pdesc, slrd,
     * type, subtype, the four numbered thumbnail fields, cat, sub or thumbnailUrl1.
     */
    private String thumbnailUrl, typy, suty, cati, cuds, codu, qntry,nms,bran,loe,lte,stat,npr,txv,wet,tut,fprc,mdl,mnod,delvc,hd,shd,odrid, foru, tcati,sela,
            ids,imonf,stc,idealfo,imo,size,disc,slrp,typ,slrid ,prcu, subty,mrpcu,pdesc,slrd,type,subtype, thumbnailUrlo,thumbnailUrlth,thumbnailUrltw,thumbnailUrlfo,
            cat,sub,thumbnailUrl1;
    private double rating;
    private ArrayList<String> genre;

    /**
     * Leaves every field null; callers fill what they use through the setters.
     */
    public GIT() {
    }

    /**
     * Takes 39 positional string parameters, so argument order is the only check: two swapped
     * arguments compile without any warning and land in the wrong fields.
     */
    public GIT(String sto, String cati, String typ, String suty, String tn, String typy,
                    String idstr,String selr,String brn, String nms,String sbty, String cuds, String pr, String q, String cui, String imn,
                    String foru,String tcati,String mdl, String disc,String bran,String size,String stc,String idealfo,String codu,String imo,
                    String mnod, String delvc, String hd,String shd, String fprc, String odrid,String npr,String txv, String tut,String wet, String stat, String lte, String loe) {
        this.lte = lte;
        this.loe = loe;
        this.stat = stat;
        this.wet = wet;
        this.mdl = mdl;
        this.tut = tut;
        this.txv = txv;
        this.npr = npr;
        this.fprc = fprc;
        this.odrid = odrid;
        this.hd = hd;
        this.shd = shd;
        this.delvc = delvc;
        this.mnod = mnod;
        this.bran = bran;
        this.stc = stc;
        this.codu = codu;
        this.idealfo = idealfo;
        this.imo = imo;
        this.size = size;
        this.disc = disc;
        this.tcati = tcati;
        this.foru = foru;
        // sto is stored as slrp and read back through getStor. Below, selr goes to sela, pr to
        // prcu, q to qntry, cui to slrid, imn to imonf, idstr to ids and tn to thumbnailUrl.
        this.slrp = sto;
        this.sela = selr;
        // This second write to bran replaces the one made from the bran parameter. With brn "A"
        // and bran "B", getBran returns "A".
        this.bran=brn;
        this.nms =nms;
        this.subty = sbty;
        this.cuds = cuds;
        this.prcu = pr;
        this.qntry = q;
        this.slrid = cui;
        this.imonf = imn;
        this.cati = cati;
        this.typ = typ;
        this.ids = idstr;
        this.typy = typy;
        this.suty = suty;
        this.thumbnailUrl = tn;

    }
    /**
     * Getters return the stored reference directly, and a field never set yields null.
     */
    public String getLte() {
        return lte;
    }
    public String getLoe() {
        return loe;
    }
    public String getFprc() {
        return fprc;
    }
    public String getStat() {
        return stat;
    }
    public String getWet() {
        return wet;
    }
    public String getTut() {
        return tut;
    }
    public String getTxv() {
        return txv;
    }
    public String getNpr() {
        return npr;
    }
    public String getOdrid() {
        return odrid;
    }
    public String getCodu() {
        return codu;
    }

    public String getHd() {
        return hd;
    }

    public String getShd() {
        return shd;
    }
    public String getMnod() {
        return mnod;
    }
    public String getDelvc() {
        return delvc;
    }
    public String getDisc() {
        return disc;
    }
    public String getIdealfo() {
        return idealfo;
    }

    public String getImo() {
        return imo;
    }

    public String getMdl() {
        return mdl;
    }

    /**
     * This getter, like those for pdesc, slrd, subtype, type and the four numbered thumbnails,
     * returns null unless its setter ran, since no constructor sets those fields.
     */
    public String getMrpcu() {
        return mrpcu;
    }
    public String getPdesc() {
        return pdesc;
    }
    public String getSize() {
        return size;
    }

    public String getSlrd() {
        return slrd;
    }
    public String getStc() {
        return stc;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getThumbnailUrlfo() {
        return thumbnailUrlfo;
    }
    public String getThumbnailUrlo() {
        return thumbnailUrlo;
    }

    public String getThumbnailUrlth() {
        return thumbnailUrlth;
    }

    public String getThumbnailUrltw() {
        return thumbnailUrltw;
    }
    public String getType() {
        return type;
    }


    /**
     * Setters store the value as given, with no checks; null is accepted.
     */
    public void setLte(String url) {
        this.lte = url;
    }

    public void setLoe(String url) {
        this.loe = url;
    }

    public void setFprc(String fk) {
        this.fprc = fk;
    }
    public void setWet(String url) {
        this.wet = url;
    }

    public void setOdrid(String i) {
        this.odrid = i;
    }

    /**
     * Writes npr; the parameter name does not match the field.
     */
    public void setNpr(String imageUrl) {
        this.npr = imageUrl;
    }

    public void setStat(String url) {
        this.stat = url;
    }
    public void setCodu(String i) {
        this.codu = i;
    }


    public void setTxv(String url) {
        this.txv = url;
    }

    public void setTut(String url) {
        this.tut = url;
    }

    public void setHd(String url) {
        this.hd = url;
    }

    public void setShd(String hu) {
        this.shd = hu;
    }

    public void setDelvc(String url) {
        this.delvc = url;
    }

    public void setMnod(String url) {
        this.mnod = url;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }
    public void setIdealfo(String idealfo) {
        this.idealfo = idealfo;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public void setMdl(String mdl) {
        this.mdl = mdl;
    }
    public void setMrpcu(String mrpcu) {
        this.mrpcu = mrpcu;
    }


    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public void setSlrd(String slrd) {
        this.slrd = slrd;
    }
    public void setStc(String stc) {
        this.stc = stc;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setThumbnailUrlfo(String thumbnailUrlfo) {
        this.thumbnailUrlfo = thumbnailUrlfo;
    }
    public void setThumbnailUrlo(String thumbnailUrlo) {
        this.thumbnailUrlo = thumbnailUrlo;
    }

    public void setThumbnailUrlth(String thumbnailUrlth) {
        this.thumbnailUrlth = thumbnailUrlth;
    }

    public void setThumbnailUrltw(String thumbnailUrltw) {
        this.thumbnailUrltw = thumbnailUrltw;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getBran() {
        return bran;
    }

    public String getForu() {
        return foru;
    }
    public String getTcati() {
        return tcati;
    }
    public String getCati() {
        return cati;
    }

    public String getCuds() {
        return cuds;
    }

    /**
     * Reads the ids field, which setId writes and the constructor fills from idstr.
     */
    public String getId() {
        return ids;
    }

    public String getImonf() {
        return imonf;
    }

    public String getNms() {
        return nms;
    }
    public String getPrcu() {
        return prcu;
    }

    public String getQntry() {
        return qntry;
    }

    public String getSela() {
        return sela;
    }

    public String getSlrid() {
        return slrid;
    }

    /**
     * Reads slrp, the field the constructor fills from sto and setStor writes.
     */
    public String getStor() {
        return slrp;
    }

    public String getSubty() {
        return subty;
    }

    public String getSuty() {
        return suty;
    }
    public void setForu(String tyty) {
        this.foru = tyty;
    }

    public void setCati(String cati) {
        this.cati = cati;
    }

    public void setTcati(String tyty) {
        this.tcati = tyty;
    }
    public void setCuds(String msa) {
        this.cuds = msa;
    }

    public void setId(String pr) {
        this.ids = pr;
    }

    public void setImonf(String msan) {
        this.imonf = msan;
    }
    public void setNms(String nu) {
        this.nms = nu;
    }
    public void setPrcu(String mhdi) {
        this.prcu = mhdi;
    }

    public void setQntry(String hdj) {
        this.qntry = hdj;
    }

    public void setSela(String mhd) {
        this.sela = mhd;
    }

    public void setSlrid(String name) {
        this.slrid = name;
    }

    public void setStor(String msae) {
        this.slrp = msae;
    }

    public void setSubty(String ghn) {
        this.subty = ghn;
    }

    /**
     * The parameter name aside, this writes suty; only setThumbnailUrl changes thumbnailUrl.
     */
    public void setSuty(String thumbnailUrl) {
        this.suty = thumbnailUrl;
    }

    /**
     * Hkfragment fills this from the qim key, and its adapter appends it to the image base
     * address.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }


    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTyp() {
        return typ;
    }
    public void setBran(String bna) {
        this.bran = bna;
    }

    /**
     * Hkfragment's adapter routes clicks on this value: a value containing Multi opens one screen,
     * and one containing Single opens another.
     */
    public void setTyp(String der) {
        this.typ = der;
    }

    public String getTypy() {
        return typy;
    }

    /**
     * Stores its argument in typy as given; the double field rating is not touched.
     */
    public void setTypy(String rating) {
        this.typy = rating;
    }


}
