/*
 * Holds fixed tables of attribute ids that callers read by position. Each int[] field lists ids,
 * and each int field is an offset into one of those lists, so a caller pairs attrsN with
 * attrsNIndexK to read attrsN[K]. The class is abstract and has only static members and no
 * methods, so all of its state is this shared static data. The int fields are compile-time
 * constants, while the arrays are built when the class is first initialized. Every lookup is
 * correct only if each offset stays below the length of its own array and still points at the
 * intended entry.
 */
package app.res;

/**
 * Styleable attribute sets. Each attrsN array lists attribute ids; each attrsNIndexK
 * constant is the position K of an attribute within attrsN.
 */
public abstract class ResourceIds {
    /**
     * attrs24Index15 reads attrs24[15], which is 2130969317. attrs24 has 24 entries, so offsets 0
     * to 23 are valid for it. Each int below is a static final primitive with a literal
     * initializer, so javac copies its value into every class that reads it. A changed value
     * reaches a caller only after that caller is recompiled.
     */
    public static final int attrs24Index15 = 15;
    /**
     * attrs30Index36 picks attrs30[36], which is 2130969537. The constants are grouped neither by
     * array nor by value, and because each one is a plain literal, reordering these declarations
     * changes no result.
     */
    public static final int attrs30Index36 = 36;
    /**
     * attrs116Index7 reads attrs116[7], which is 2130968924. An offset cannot be worked out by
     * subtracting the first id: attrs116 jumps from 2130968920 at position 4 to 2130968922 at
     * position 5, so attrs116[5] is 2130968922, not 2130968921.
     */
    public static final int attrs116Index7 = 7;
    /**
     * attrs133Index51 reads attrs133[51], which is 2130969472. attrs133 is the longest list here,
     * with 74 entries (valid offsets 0 to 73).
     */
    public static final int attrs133Index51 = 51;
    public static final int attrs24Index16 = 16;
    public static final int attrs30Index37 = 37;
    /**
     * attrs77Index1 selects 2130968661, the second of the 11 entries in attrs77.
     */
    public static final int attrs77Index1 = 1;
    /**
     * attrs86Index0 reads 16843958. attrs86 and attrs87 have three entries each and differ only at
     * position 0 (16843958 against 16842804), so an offset into one gives the same id in the other
     * at positions 1 and 2.
     */
    public static final int attrs86Index0 = 0;
    public static final int attrs116Index8 = 8;
    /**
     * attrs133Index0 reads 16842766. The same id also sits at position 0 of attrs50, attrs76 and
     * attrs119, so the shared offset 0 happens to agree across those lists.
     */
    public static final int attrs133Index0 = 0;
    /**
     * attrs133Index52 reads attrs133[52], which is 2130969473, the id just after the one
     * attrs133Index51 selects.
     */
    public static final int attrs133Index52 = 52;
    /**
     * attrs24Index17 reads attrs24[17], which is 2130969461.
     */
    public static final int attrs24Index17 = 17;
    /**
     * attrs30Index39 reads attrs30[39], which is 2130969575. attrs30Index38 would land on
     * 2130969565 instead, so moving an offset by one silently selects a different id rather than
     * failing.
     */
    public static final int attrs30Index39 = 39;
    public static final int attrs77Index2 = 2;
    /**
     * attrs86Index1 reads 16844159, which is also attrs87[1]. Both constants equal 1, yet each
     * keeps its own name so that a change to one list can be followed by changing only that list's
     * constants.
     */
    public static final int attrs86Index1 = 1;
    /**
     * attrs116Index9 is the last valid offset into attrs116, which has 10 entries, and reads
     * 2130968926. Any offset of 10 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrs116Index9 = 9;
    public static final int attrs133Index1 = 1;
    public static final int attrs133Index53 = 53;
    /**
     * attrs24Index18 reads attrs24[18], which is 2130969463.
     */
    public static final int attrs24Index18 = 18;
    /**
     * attrs30Index40 reads attrs30[40], which is 2130969726. attrs30 has 42 entries, so 41 is its
     * highest valid offset.
     */
    public static final int attrs30Index40 = 40;
    public static final int attrs77Index3 = 3;
    public static final int attrs86Index2 = 2;
    /**
     * attrs133Index2 reads 16843039, which is also position 0 of attrs121 and attrs118. The same
     * id therefore has a different offset in each list.
     */
    public static final int attrs133Index2 = 2;
    public static final int attrs133Index54 = 54;
    public static final int attrs24Index19 = 19;
    public static final int attrs30Index41 = 41;
    public static final int attrs77Index4 = 4;
    public static final int attrs133Index3 = 3;
    public static final int attrs133Index55 = 55;
    /**
     * attrs24Index20 reads attrs24[20], which is 2130969468.
     */
    public static final int attrs24Index20 = 20;
    public static final int attrs77Index5 = 5;
    /**
     * attrs87Index0 reads 16842804. That id opens several lists here, including attrs17, attrs18,
     * attrs30, attrs134 and attrs136.
     */
    public static final int attrs87Index0 = 0;
    /**
     * attrs118Index2 reads 16843840. The first five entries of attrs118 equal those of attrs24, so
     * both lists give 16843840 at offset 2. From position 5 on they differ (attrs24[5] is
     * 2130968687, attrs118[5] is 2130968915), so an offset must always be used with its own array.
     */
    public static final int attrs118Index2 = 2;
    public static final int attrs133Index4 = 4;
    public static final int attrs133Index56 = 56;
    /**
     * attrs20Index0 reads 2130968641, the first of the 27 entries in attrs20.
     */
    public static final int attrs20Index0 = 0;
    public static final int attrs24Index21 = 21;
    /**
     * attrs77Index7 reads attrs77[7], which is 2130969508.
     */
    public static final int attrs77Index7 = 7;
    public static final int attrs87Index1 = 1;
    public static final int attrs118Index3 = 3;
    public static final int attrs133Index5 = 5;
    public static final int attrs133Index57 = 57;
    public static final int attrs20Index1 = 1;
    /**
     * attrs24Index23 is the final slot of attrs24 and reads 2130969569. Adding an entry at the end
     * would leave it unchanged, but inserting anywhere before it would shift it.
     */
    public static final int attrs24Index23 = 23;
    public static final int attrs77Index8 = 8;
    public static final int attrs87Index2 = 2;
    public static final int attrs118Index4 = 4;
    public static final int attrs133Index6 = 6;
    public static final int attrs133Index58 = 58;
    public static final int attrs20Index2 = 2;
    /**
     * attrs33Index0 reads 2130968802. attrs33 has two entries, so only 0 and 1 are valid offsets
     * for it.
     */
    public static final int attrs33Index0 = 0;
    public static final int attrs77Index9 = 9;
    public static final int attrs118Index5 = 5;
    public static final int attrs133Index7 = 7;
    public static final int attrs133Index59 = 59;
    public static final int attrs20Index3 = 3;
    public static final int attrs33Index1 = 1;
    public static final int attrs77Index10 = 10;
    public static final int attrs118Index6 = 6;
    /**
     * attrs130Index0 reads 2130969648. For positions 0 to 21 the entries of attrs130 run
     * consecutively, so attrs130[K] equals 2130969648 plus K. Position 22 holds 2130969671, not
     * 2130969670, so that shortcut stops working there.
     */
    public static final int attrs130Index0 = 0;
    public static final int attrs133Index8 = 8;
    public static final int attrs133Index60 = 60;
    public static final int attrs20Index4 = 4;
    public static final int attrs89Index0 = 0;
    public static final int attrs130Index1 = 1;
    public static final int attrs133Index9 = 9;
    public static final int attrs133Index61 = 61;
    public static final int attrs20Index5 = 5;
    /**
     * attrs27Index3 reads attrs27[3], which is 2130968737. The list starts with two smaller ids,
     * 16843071 and 16843072, so 2130968736 sits at offset 2.
     */
    public static final int attrs27Index3 = 3;
    /**
     * attrs34Index0 reads 2130968803. The middle entry of attrs34, 2130969347, is also the only
     * entry of attrs108.
     */
    public static final int attrs34Index0 = 0;
    /**
     * attrs78Index0 reads 16843191. attrs78[0..3] repeat attrs75[1..4], so the same id is at
     * offset 0 here but at offset 1 in attrs75.
     */
    public static final int attrs78Index0 = 0;
    public static final int attrs89Index1 = 1;
    /**
     * attrs119Index0 reads 16842766. attrs119 has 30 entries, valid offsets 0 to 29.
     */
    public static final int attrs119Index0 = 0;
    public static final int attrs130Index2 = 2;
    public static final int attrs133Index10 = 10;
    public static final int attrs133Index64 = 64;
    public static final int attrs20Index6 = 6;
    public static final int attrs34Index1 = 1;
    /**
     * attrs72Index0 reads 2130968654. attrs72 has five entries, and its last, 2130968661, also
     * appears in attrs20, attrs24, attrs77 and others at different offsets.
     */
    public static final int attrs72Index0 = 0;
    public static final int attrs78Index1 = 1;
    public static final int attrs89Index2 = 2;
    public static final int attrs119Index2 = 2;
    public static final int attrs130Index3 = 3;
    public static final int attrs133Index11 = 11;
    public static final int attrs133Index65 = 65;
    public static final int attrs20Index7 = 7;
    /**
     * attrs28Index0 reads 2130968744. attrs28 holds 11 consecutive ids, so attrs28[K] equals
     * 2130968744 plus K for every K from 0 to 10.
     */
    public static final int attrs28Index0 = 0;
    public static final int attrs34Index2 = 2;
    public static final int attrs72Index1 = 1;
    public static final int attrs78Index2 = 2;
    public static final int attrs89Index3 = 3;
    public static final int attrs119Index3 = 3;
    public static final int attrs130Index4 = 4;
    public static final int attrs133Index12 = 12;
    public static final int attrs133Index66 = 66;
    public static final int attrs20Index8 = 8;
    public static final int attrs72Index2 = 2;
    public static final int attrs78Index3 = 3;
    public static final int attrs89Index4 = 4;
    public static final int attrs119Index4 = 4;
    public static final int attrs130Index5 = 5;
    public static final int attrs133Index13 = 13;
    public static final int attrs133Index67 = 67;
    public static final int attrs20Index9 = 9;
    public static final int attrs72Index3 = 3;
    public static final int attrs78Index4 = 4;
    public static final int attrs119Index5 = 5;
    public static final int attrs130Index6 = 6;
    public static final int attrs133Index14 = 14;
    public static final int attrs133Index68 = 68;
    public static final int attrs20Index10 = 10;
    /**
     * attrs30Index0 reads 16842804. attrs30 lists its smaller ids (offsets 0 to 6) before the
     * 2130968763 block that starts at offset 7.
     */
    public static final int attrs30Index0 = 0;
    public static final int attrs72Index4 = 4;
    public static final int attrs78Index5 = 5;
    public static final int attrs119Index6 = 6;
    public static final int attrs130Index7 = 7;
    public static final int attrs133Index15 = 15;
    public static final int attrs133Index69 = 69;
    public static final int attrs20Index11 = 11;
    public static final int attrs30Index1 = 1;
    public static final int attrs78Index6 = 6;
    public static final int attrs119Index7 = 7;
    public static final int attrs130Index8 = 8;
    public static final int attrs133Index16 = 16;
    public static final int attrs133Index70 = 70;
    public static final int attrs20Index12 = 12;
    public static final int attrs30Index2 = 2;
    public static final int attrs78Index7 = 7;
    public static final int attrs119Index8 = 8;
    public static final int attrs130Index9 = 9;
    public static final int attrs133Index17 = 17;
    public static final int attrs133Index71 = 71;
    public static final int attrs20Index13 = 13;
    public static final int attrs30Index3 = 3;
    /**
     * attrs74Index0 reads 16843296. attrs74 has seven entries, so attrs74Index6 is its last valid
     * offset.
     */
    public static final int attrs74Index0 = 0;
    public static final int attrs78Index8 = 8;
    public static final int attrs119Index9 = 9;
    public static final int attrs130Index10 = 10;
    public static final int attrs133Index18 = 18;
    public static final int attrs133Index72 = 72;
    public static final int attrs20Index14 = 14;
    public static final int attrs30Index4 = 4;
    public static final int attrs74Index1 = 1;
    public static final int attrs78Index9 = 9;
    public static final int attrs119Index10 = 10;
    public static final int attrs130Index11 = 11;
    public static final int attrs133Index19 = 19;
    public static final int attrs133Index73 = 73;
    public static final int attrs20Index15 = 15;
    public static final int attrs30Index5 = 5;
    public static final int attrs74Index2 = 2;
    public static final int attrs119Index11 = 11;
    public static final int attrs130Index12 = 12;
    public static final int attrs133Index20 = 20;
    public static final int attrs20Index16 = 16;
    public static final int attrs30Index6 = 6;
    public static final int attrs74Index3 = 3;
    /**
     * attrs79Index0 reads 16843237, which is also attrs75[5] and attrs30[6].
     */
    public static final int attrs79Index0 = 0;
    public static final int attrs119Index12 = 12;
    public static final int attrs130Index13 = 13;
    public static final int attrs133Index21 = 21;
    /**
     * attrs134Index0 reads 16842804. attrs134 has three entries, so attrs134Index2 is the largest
     * offset for it.
     */
    public static final int attrs134Index0 = 0;
    public static final int attrs20Index17 = 17;
    public static final int attrs30Index7 = 7;
    public static final int attrs74Index4 = 4;
    public static final int attrs79Index1 = 1;
    public static final int attrs119Index13 = 13;
    public static final int attrs130Index14 = 14;
    public static final int attrs133Index22 = 22;
    public static final int attrs134Index1 = 1;
    public static final int attrs20Index18 = 18;
    public static final int attrs30Index8 = 8;
    public static final int attrs74Index5 = 5;
    public static final int attrs79Index2 = 2;
    public static final int attrs119Index14 = 14;
    public static final int attrs130Index15 = 15;
    public static final int attrs133Index23 = 23;
    public static final int attrs134Index2 = 2;
    public static final int attrs20Index19 = 19;
    public static final int attrs30Index9 = 9;
    public static final int attrs74Index6 = 6;
    public static final int attrs79Index3 = 3;
    public static final int attrs119Index15 = 15;
    public static final int attrs130Index16 = 16;
    public static final int attrs133Index24 = 24;
    public static final int attrs20Index20 = 20;
    public static final int attrs30Index10 = 10;
    public static final int attrs79Index4 = 4;
    public static final int attrs119Index16 = 16;
    public static final int attrs130Index17 = 17;
    public static final int attrs133Index25 = 25;
    public static final int attrs20Index21 = 21;
    public static final int attrs30Index11 = 11;
    /**
     * attrs75Index0 reads 16842964, which is also attrs11[0] and attrs141[0].
     */
    public static final int attrs75Index0 = 0;
    public static final int attrs79Index5 = 5;
    public static final int attrs119Index17 = 17;
    public static final int attrs130Index18 = 18;
    public static final int attrs133Index26 = 26;
    /**
     * attrs136Index0 reads 16842804. attrs136 has nine entries, valid offsets 0 to 8.
     */
    public static final int attrs136Index0 = 0;
    public static final int attrs20Index22 = 22;
    public static final int attrs30Index12 = 12;
    /**
     * attrs48Index0 reads 2130968816. attrs48 has seven entries, valid offsets 0 to 6.
     */
    public static final int attrs48Index0 = 0;
    public static final int attrs75Index1 = 1;
    public static final int attrs79Index6 = 6;
    public static final int attrs119Index18 = 18;
    public static final int attrs130Index19 = 19;
    public static final int attrs133Index27 = 27;
    public static final int attrs136Index1 = 1;
    public static final int attrs20Index23 = 23;
    public static final int attrs30Index13 = 13;
    /**
     * attrs48Index2 reads attrs48[2], which is 2130969034. The id 2130968996 sits at offset 1 here
     * but at offset 3 in attrs11.
     */
    public static final int attrs48Index2 = 2;
    public static final int attrs75Index2 = 2;
    public static final int attrs79Index7 = 7;
    public static final int attrs119Index19 = 19;
    public static final int attrs130Index20 = 20;
    public static final int attrs133Index28 = 28;
    public static final int attrs136Index2 = 2;
    public static final int attrs20Index24 = 24;
    public static final int attrs30Index14 = 14;
    public static final int attrs48Index3 = 3;
    public static final int attrs75Index3 = 3;
    /**
     * attrs79Index11 reads 2130969627. attrs75Index19 selects the same id from attrs75, so one id
     * can need different offsets in different lists.
     */
    public static final int attrs79Index11 = 11;
    public static final int attrs119Index20 = 20;
    public static final int attrs130Index21 = 21;
    public static final int attrs133Index29 = 29;
    public static final int attrs136Index3 = 3;
    public static final int attrs20Index25 = 25;
    public static final int attrs30Index15 = 15;
    public static final int attrs48Index4 = 4;
    public static final int attrs75Index4 = 4;
    public static final int attrs79Index12 = 12;
    public static final int attrs119Index21 = 21;
    public static final int attrs130Index22 = 22;
    public static final int attrs133Index30 = 30;
    public static final int attrs136Index4 = 4;
    public static final int attrs20Index26 = 26;
    public static final int attrs30Index16 = 16;
    public static final int attrs48Index5 = 5;
    public static final int attrs75Index5 = 5;
    public static final int attrs119Index22 = 22;
    public static final int attrs130Index23 = 23;
    public static final int attrs133Index31 = 31;
    public static final int attrs136Index5 = 5;
    public static final int attrs30Index17 = 17;
    public static final int attrs48Index6 = 6;
    public static final int attrs75Index6 = 6;
    /**
     * attrs80Index0 reads 16843015, which also opens attrs38. The later entries of the two lists
     * differ.
     */
    public static final int attrs80Index0 = 0;
    public static final int attrs119Index23 = 23;
    public static final int attrs130Index24 = 24;
    public static final int attrs133Index32 = 32;
    public static final int attrs136Index6 = 6;
    public static final int attrs30Index18 = 18;
    public static final int attrs75Index7 = 7;
    public static final int attrs80Index1 = 1;
    /**
     * attrs108Index0 reads 2130969347, the sole entry of attrs108. Zero is the only valid offset
     * for a one-entry list.
     */
    public static final int attrs108Index0 = 0;
    public static final int attrs119Index24 = 24;
    public static final int attrs130Index25 = 25;
    public static final int attrs133Index33 = 33;
    public static final int attrs136Index7 = 7;
    public static final int attrs30Index19 = 19;
    /**
     * attrs49Index0 reads 2130968684, which is also the only entry of attrs51.
     */
    public static final int attrs49Index0 = 0;
    public static final int attrs75Index8 = 8;
    public static final int attrs80Index2 = 2;
    public static final int attrs119Index25 = 25;
    public static final int attrs130Index26 = 26;
    public static final int attrs133Index34 = 34;
    public static final int attrs136Index8 = 8;
    public static final int attrs30Index20 = 20;
    public static final int attrs49Index1 = 1;
    public static final int attrs75Index9 = 9;
    public static final int attrs80Index3 = 3;
    public static final int attrs119Index26 = 26;
    public static final int attrs133Index35 = 35;
    /**
     * attrs11Index0 reads 16842964. attrs11 has nine entries, so attrs11Index8 is its last valid
     * offset.
     */
    public static final int attrs11Index0 = 0;
    public static final int attrs24Index0 = 0;
    public static final int attrs30Index21 = 21;
    public static final int attrs75Index10 = 10;
    public static final int attrs80Index4 = 4;
    public static final int attrs119Index27 = 27;
    /**
     * attrs131Index0 reads 16842901. attrs131 has 16 entries, valid offsets 0 to 15.
     */
    public static final int attrs131Index0 = 0;
    public static final int attrs133Index36 = 36;
    public static final int attrs11Index1 = 1;
    public static final int attrs24Index1 = 1;
    public static final int attrs30Index22 = 22;
    public static final int attrs75Index11 = 11;
    public static final int attrs80Index6 = 6;
    /**
     * attrs111Index0 reads 16842948, the same id that opens attrs39, attrs40, attrs42, attrs67 and
     * attrs142.
     */
    public static final int attrs111Index0 = 0;
    public static final int attrs119Index28 = 28;
    public static final int attrs131Index1 = 1;
    public static final int attrs133Index37 = 37;
    public static final int attrs11Index2 = 2;
    public static final int attrs24Index2 = 2;
    public static final int attrs30Index23 = 23;
    public static final int attrs51Index0 = 0;
    public static final int attrs75Index12 = 12;
    public static final int attrs80Index7 = 7;
    public static final int attrs119Index29 = 29;
    public static final int attrs131Index2 = 2;
    public static final int attrs133Index38 = 38;
    public static final int attrs11Index3 = 3;
    public static final int attrs24Index3 = 3;
    public static final int attrs30Index24 = 24;
    public static final int attrs75Index13 = 13;
    public static final int attrs80Index8 = 8;
    public static final int attrs131Index3 = 3;
    public static final int attrs133Index39 = 39;
    public static final int attrs11Index4 = 4;
    public static final int attrs24Index4 = 4;
    public static final int attrs30Index25 = 25;
    public static final int attrs75Index14 = 14;
    public static final int attrs80Index9 = 9;
    /**
     * attrs113Index0 reads 2130968691, the only entry of attrs113.
     */
    public static final int attrs113Index0 = 0;
    public static final int attrs131Index4 = 4;
    public static final int attrs133Index40 = 40;
    public static final int attrs11Index5 = 5;
    public static final int attrs24Index5 = 5;
    public static final int attrs30Index26 = 26;
    public static final int attrs75Index15 = 15;
    public static final int attrs80Index10 = 10;
    /**
     * attrs121Index0 reads 16843039. attrs121 has 10 entries, so attrs121Index9 is its last valid
     * offset.
     */
    public static final int attrs121Index0 = 0;
    public static final int attrs131Index5 = 5;
    public static final int attrs133Index41 = 41;
    public static final int attrs11Index6 = 6;
    public static final int attrs24Index6 = 6;
    public static final int attrs30Index27 = 27;
    public static final int attrs75Index16 = 16;
    public static final int attrs121Index1 = 1;
    public static final int attrs131Index6 = 6;
    public static final int attrs133Index42 = 42;
    public static final int attrs11Index7 = 7;
    public static final int attrs24Index7 = 7;
    public static final int attrs30Index28 = 28;
    /**
     * attrs55Index0 reads 16843017. attrs55 has three entries, valid offsets 0 to 2.
     */
    public static final int attrs55Index0 = 0;
    /**
     * attrs75Index19 reads 2130969627. attrs75 has 22 entries, so attrs75Index21 is its last valid
     * offset and reads 2130969790.
     */
    public static final int attrs75Index19 = 19;
    public static final int attrs121Index2 = 2;
    public static final int attrs131Index7 = 7;
    public static final int attrs133Index43 = 43;
    public static final int attrs11Index8 = 8;
    public static final int attrs24Index8 = 8;
    public static final int attrs30Index29 = 29;
    public static final int attrs55Index1 = 1;
    public static final int attrs75Index20 = 20;
    /**
     * attrs116Index0 reads 2130968916, the first of ten ids that rise by one except for the step
     * from 2130968920 to 2130968922.
     */
    public static final int attrs116Index0 = 0;
    public static final int attrs121Index3 = 3;
    public static final int attrs131Index8 = 8;
    public static final int attrs133Index44 = 44;
    public static final int attrs24Index9 = 9;
    public static final int attrs30Index30 = 30;
    public static final int attrs55Index2 = 2;
    public static final int attrs75Index21 = 21;
    /**
     * attrs83Index0 reads 2130968734. attrs83[1] is 2130969830, which is also attrs80[10] and the
     * only entry of attrs128.
     */
    public static final int attrs83Index0 = 0;
    public static final int attrs116Index1 = 1;
    public static final int attrs121Index4 = 4;
    public static final int attrs131Index9 = 9;
    public static final int attrs133Index45 = 45;
    public static final int attrs24Index10 = 10;
    public static final int attrs30Index31 = 31;
    public static final int attrs83Index1 = 1;
    public static final int attrs116Index2 = 2;
    public static final int attrs121Index5 = 5;
    public static final int attrs131Index10 = 10;
    public static final int attrs133Index46 = 46;
    /**
     * attrs13Index0 reads 2130969285. attrs13 has three consecutive ids, so attrs13[K] equals
     * 2130969285 plus K for K from 0 to 2.
     */
    public static final int attrs13Index0 = 0;
    public static final int attrs24Index11 = 11;
    public static final int attrs30Index32 = 32;
    /**
     * attrs76Index0 reads 16842766. attrs76 has four entries, valid offsets 0 to 3.
     */
    public static final int attrs76Index0 = 0;
    public static final int attrs116Index3 = 3;
    public static final int attrs121Index6 = 6;
    /**
     * attrs131Index12 reads 2130969092, the first entry of attrs131 after its twelve smaller ids
     * at offsets 0 to 11.
     */
    public static final int attrs131Index12 = 12;
    public static final int attrs133Index47 = 47;
    public static final int attrs13Index1 = 1;
    public static final int attrs24Index12 = 12;
    public static final int attrs30Index33 = 33;
    public static final int attrs76Index1 = 1;
    /**
     * attrs84Index0 reads 2130969557. The pair 2130969557, 2130969565 that makes up attrs84 also
     * sits at attrs24[21..22], attrs30[37..38] and attrs133[62..63].
     */
    public static final int attrs84Index0 = 0;
    public static final int attrs116Index4 = 4;
    public static final int attrs121Index7 = 7;
    public static final int attrs131Index14 = 14;
    public static final int attrs133Index48 = 48;
    public static final int attrs13Index2 = 2;
    public static final int attrs24Index13 = 13;
    public static final int attrs30Index34 = 34;
    public static final int attrs76Index2 = 2;
    public static final int attrs84Index1 = 1;
    public static final int attrs116Index5 = 5;
    public static final int attrs121Index8 = 8;
    public static final int attrs133Index49 = 49;
    public static final int attrs24Index14 = 14;
    public static final int attrs30Index35 = 35;
    public static final int attrs76Index3 = 3;
    public static final int attrs116Index6 = 6;
    public static final int attrs121Index9 = 9;
    /**
     * attrs132Index0 reads 2130969731, the only entry of attrs132.
     */
    public static final int attrs132Index0 = 0;
    /**
     * attrs133Index50 reads attrs133[50], which is 2130969138. A new id inserted before it would
     * move it to 51 and break every attrs133 offset from there on.
     */
    public static final int attrs133Index50 = 50;
    /**
     * The arrays are built in this class's static initializer in declaration order; since none
     * refers to another, that order does not change their contents. Declarations follow the text
     * of the names (attrs1, attrs10, attrs11 through attrs19, then attrs2) up to attrs99, and
     * numeric order from attrs100. final fixes only the reference, so callers must treat the
     * shared elements as read-only. attrs1 has 29 entries.
     */
    public static final int[] attrs1 = {2130968652, 2130968659, 2130968660, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968944, 2130968963, 2130968964, 2130968996, 2130969125, 2130969133, 2130969139, 2130969140, 2130969144, 2130969163, 2130969186, 2130969311, 2130969442, 2130969492, 2130969499, 2130969500, 2130969635, 2130969639, 2130969775, 2130969789};
    /**
     * attrs10 has four entries, and its first id, 16843161, also ends attrs9 and makes up all of
     * attrs125.
     */
    public static final int[] attrs10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * attrs11 has nine entries, and its offsets attrs11Index0 to attrs11Index8 cover all of them.
     */
    public static final int[] attrs11 = {16842964, 16843919, 16844096, 2130968996, 2130969024, 2130969289, 2130969290, 2130969291, 2130969625};
    public static final int[] attrs12 = {2130969616, 2130969617, 2130969621, 2130969622};
    public static final int[] attrs13 = {2130969285, 2130969286, 2130969287};
    /**
     * attrs14 has length zero, so a loop over it runs no times and any index throws
     * ArrayIndexOutOfBoundsException. It is a separate object from the empty attrs4, so attrs14 ==
     * attrs4 is false.
     */
    public static final int[] attrs14 = new int[0];
    public static final int[] attrs15 = {16843033, 2130969604, 2130969772, 2130969773};
    public static final int[] attrs16 = {16843074, 2130969766, 2130969767, 2130969768};
    public static final int[] attrs17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * attrs18 has 22 entries and shares its first id, 16842804, with attrs17 and attrs30.
     */
    public static final int[] attrs18 = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968976, 2130968977, 2130968978, 2130968979, 2130968981, 2130968982, 2130968983, 2130968984, 2130969000, 2130969056, 2130969092, 2130969101, 2130969214, 2130969293, 2130969681, 2130969736};
    public static final int[] attrs19 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968620, 2130968621, 2130968622, 2130968623, 2130968643, 2130968700, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968732, 2130968733, 2130968760, 2130968771, 2130968826, 2130968827, 2130968828, 2130968830, 2130968831, 2130968832, 2130968833, 2130968858, 2130968860, 2130968882, 2130968913, 2130968960, 2130968961, 2130968962, 2130968966, 2130968971, 2130968989, 2130968990, 2130968993, 2130968994, 2130968995, 2130969139, 2130969157, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969469, 2130969470, 2130969471, 2130969491, 2130969493, 2130969507, 2130969509, 2130969510, 2130969511, 2130969550, 2130969551, 2130969552, 2130969553, 2130969596, 2130969597, 2130969646, 2130969704, 2130969706, 2130969707, 2130969708, 2130969710, 2130969711, 2130969712, 2130969713, 2130969724, 2130969725, 2130969792, 2130969793, 2130969795, 2130969796, 2130969834, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857};
    /**
     * attrs2 has a single id, 16842931, which is also position 0 of attrs44, attrs69 and attrs102.
     */
    public static final int[] attrs2 = {16842931};
    /**
     * attrs20 has 27 entries, so attrs20Index26 reads its last id, 2130969833.
     */
    public static final int[] attrs20 = {2130968641, 2130968653, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130969141, 2130969142, 2130969213, 2130969369, 2130969373, 2130969448, 2130969450, 2130969832, 2130969833};
    public static final int[] attrs21 = {16843065, 2130969130, 2130969164, 2130969169, 2130969382, 2130969570, 2130969572, 2130969804, 2130969807, 2130969814};
    public static final int[] attrs22 = {2130968619, 2130968661, 2130968996, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969134, 2130969378, 2130969441, 2130969461, 2130969463, 2130969464, 2130969535};
    public static final int[] attrs23 = {16843072, 2130968888, 2130969180, 2130969557, 2130969565};
    /**
     * attrs24 has 24 entries, the list that attrs24Index0 to attrs24Index23 point into. Inserting
     * an id at offset 0 would make attrs24Index15 return the old attrs24[14], 2130969316, unless
     * every constant were raised by one.
     */
    public static final int[] attrs24 = {16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969108, 2130969316, 2130969317, 2130969318, 2130969461, 2130969463, 2130969464, 2130969468, 2130969557, 2130969565, 2130969569};
    public static final int[] attrs25 = {2130968624};
    public static final int[] attrs26 = {2130969506, 2130969568};
    public static final int[] attrs27 = {16843071, 16843072, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130968904, 2130968905, 2130968907, 2130968908, 2130968910};
    public static final int[] attrs28 = {2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754};
    public static final int[] attrs29 = {16843016, 2130968757, 2130968758, 2130968759};
    public static final int[] attrs3 = {16843071};
    /**
     * attrs30 has 42 entries, and attrs30Index41 reads its last id, 2130969741.
     */
    public static final int[] attrs30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968763, 2130968764, 2130968768, 2130968769, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130969012, 2130969131, 2130969145, 2130969149, 2130969537, 2130969557, 2130969565, 2130969575, 2130969726, 2130969741};
    public static final int[] attrs31 = {2130968762, 2130968783, 2130968784, 2130968785, 2130969554, 2130969587, 2130969588};
    public static final int[] attrs32 = {2130969165, 2130969167, 2130969168};
    public static final int[] attrs33 = {2130968802, 2130968805};
    public static final int[] attrs34 = {2130968803, 2130969347, 2130969555};
    public static final int[] attrs35 = {2130968817, 2130968818, 2130968819, 2130968911, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969041, 2130969103, 2130969372, 2130969544, 2130969546, 2130969626, 2130969775, 2130969777, 2130969778, 2130969785, 2130969788, 2130969791};
    public static final int[] attrs36 = {2130969223, 2130969224};
    public static final int[] attrs37 = {16843173, 16843551, 16844359, 2130968625, 2130969209};
    public static final int[] attrs38 = {16843015, 2130968724, 2130968734, 2130968735};
    public static final int[] attrs39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968631, 2130968681, 2130968682, 2130968683, 2130968756, 2130968893, 2130968894, 2130968975, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969121, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969283, 2130969288, 2130969432, 2130969433, 2130969477, 2130969484, 2130969489, 2130969501, 2130969502, 2130969503, 2130969817, 2130969819, 2130969821, 2130969839};
    /**
     * attrs4 is empty, like attrs14, so no offset is valid for it.
     */
    public static final int[] attrs4 = new int[0];
    public static final int[] attrs40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968681, 2130968682, 2130968683, 2130968756, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968890, 2130968893, 2130968894, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969121, 2130969217, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969283, 2130969284, 2130969288};
    public static final int[] attrs41 = {2130968896, 2130969488};
    public static final int[] attrs42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968631, 2130968681, 2130968682, 2130968683, 2130968756, 2130968889, 2130968893, 2130968894, 2130968959, 2130968975, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969121, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969267, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969283, 2130969288, 2130969432, 2130969433, 2130969477, 2130969484, 2130969489, 2130969503, 2130969614, 2130969819, 2130969821};
    public static final int[] attrs43 = {2130969208, 2130969624};
    public static final int[] attrs44 = {16842931, 2130969220, 2130969221, 2130969222, 2130969271, 2130969281, 2130969282};
    public static final int[] attrs45 = {2130968640, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968945, 2130968946, 2130968947, 2130969380};
    public static final int[] attrs46 = {2130968638, 2130968639, 2130968680, 2130968825, 2130968980, 2130969107, 2130969595, 2130969747};
    public static final int[] attrs47 = {2130968996};
    /**
     * attrs48 has 7 entries. Literal values such as 2130969860 in attrs77 stay below 2147483647,
     * so every entry fits in an int without overflow.
     */
    public static final int[] attrs48 = {2130968816, 2130968996, 2130969034, 2130969035, 2130969131, 2130969575, 2130969579};
    public static final int[] attrs49 = {2130968684, 2130968685};
    public static final int[] attrs5 = {2130968652, 2130968659, 2130968813, 2130969125, 2130969639, 2130969789};
    public static final int[] attrs50 = {16842766, 2130968661, 2130968662, 2130968699, 2130968996, 2130969012, 2130969049, 2130969050, 2130969131, 2130969143, 2130969371, 2130969498, 2130969537, 2130969557, 2130969565, 2130969575, 2130969828};
    public static final int[] attrs51 = {2130968684};
    public static final int[] attrs52 = {2130969197, 2130969294};
    public static final int[] attrs53 = {2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099};
    public static final int[] attrs54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969091, 2130969100, 2130969101, 2130969102, 2130969826};
    public static final int[] attrs55 = {16843017, 16843264, 2130969105};
    public static final int[] attrs56 = {16842755, 16842960, 16842961};
    /**
     * attrs57 equals attrs56 without its middle entry 16842960, so attrs57[1] and attrs56[2] both
     * hold 16842961.
     */
    public static final int[] attrs57 = {16842755, 16842961};
    public static final int[] attrs58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrs59 = {16843173, 16844052};
    public static final int[] attrs6 = {2130969023, 2130969170};
    public static final int[] attrs60 = {2130968627, 2130968696, 2130968718, 2130968912, 2130968933, 2130969158, 2130969159, 2130969160, 2130969161, 2130969459, 2130969539, 2130969540, 2130969541, 2130969841};
    public static final int[] attrs61 = {2130969316, 2130969317, 2130969318, 2130969461, 2130969463, 2130969464, 2130969466, 2130969468};
    public static final int[] attrs62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968937, 2130969106, 2130969432, 2130969434, 2130969817, 2130969819, 2130969821};
    public static final int[] attrs63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968937, 2130969106, 2130969432, 2130969434, 2130969819, 2130969821, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847};
    public static final int[] attrs64 = {2130968937, 2130968975, 2130969106, 2130969206, 2130969434, 2130969477, 2130969479, 2130969480, 2130969481, 2130969482, 2130969589, 2130969819};
    public static final int[] attrs65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968937, 2130969106, 2130969432, 2130969434, 2130969819, 2130969821, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846};
    public static final int[] attrs66 = {2130969106, 2130969434, 2130969435, 2130969436, 2130969451, 2130969453, 2130969454, 2130969823, 2130969824, 2130969825, 2130969836, 2130969837, 2130969838};
    public static final int[] attrs67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968681, 2130968682, 2130968683, 2130968756, 2130968893, 2130968894, 2130969121, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969283, 2130969288, 2130969370, 2130969375, 2130969381, 2130969385};
    public static final int[] attrs68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968964, 2130968969, 2130969376, 2130969573};
    public static final int[] attrs69 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrs7 = {16842994, 2130968727, 2130968730, 2130969300, 2130969301, 2130969438, 2130969578, 2130969586};
    public static final int[] attrs70 = {2130969162, 2130969166, 2130969813};
    public static final int[] attrs71 = {16843436, 16843437};
    public static final int[] attrs72 = {2130968654, 2130968655, 2130968656, 2130968657, 2130968661};
    public static final int[] attrs73 = {2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324};
    public static final int[] attrs74 = {16843296, 16843916, 2130968988, 2130969582, 2130969583, 2130969584, 2130969585};
    /**
     * attrs75 has 22 entries. Its offsets 1 to 4 hold the same four ids that attrs78 keeps at 0 to
     * 3.
     */
    public static final int[] attrs75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968661, 2130968662, 2130968921, 2130968996, 2130969144, 2130969146, 2130969147, 2130969148, 2130969150, 2130969151, 2130969537, 2130969557, 2130969565, 2130969627, 2130969628, 2130969790};
    public static final int[] attrs76 = {16842766, 2130968761, 2130969554, 2130969588};
    public static final int[] attrs77 = {16843277, 2130968661, 2130968948, 2130968949, 2130968950, 2130968951, 2130969447, 2130969508, 2130969858, 2130969859, 2130969860};
    public static final int[] attrs78 = {16843191, 16843192, 16843193, 16843194, 2130969178, 2130969190, 2130969191, 2130969198, 2130969199, 2130969204};
    public static final int[] attrs79 = {16843237, 2130968739, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130969537, 2130969557, 2130969565, 2130969618, 2130969627, 2130969628};
    /**
     * attrs8 has the same six ids as attrs124 but is a different array object. Arrays.equals on
     * the two is true while == is false, and writing to one does not change the other.
     */
    public static final int[] attrs8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrs80 = {16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968734, 2130968755, 2130968770, 2130969013, 2130969020, 2130969830};
    public static final int[] attrs81 = {2130969619, 2130969620};
    public static final int[] attrs82 = {2130968965, 2130968967, 2130968968, 2130968970, 2130969215};
    public static final int[] attrs83 = {2130968734, 2130969830};
    public static final int[] attrs84 = {2130969557, 2130969565};
    public static final int[] attrs85 = {2130969751, 2130969752, 2130969753, 2130969754, 2130969808, 2130969809, 2130969810};
    /**
     * attrs86 and attrs87 share their last two ids and their offset constants 1 and 2.
     */
    public static final int[] attrs86 = {16843958, 16844159, 2130969293};
    public static final int[] attrs87 = {16842804, 16844159, 2130969293};
    public static final int[] attrs88 = {2130968661, 2130968804, 2130969207};
    public static final int[] attrs89 = {2130969312, 2130969314, 2130969441, 2130969636, 2130969776};
    public static final int[] attrs9 = {16842960, 16843161};
    public static final int[] attrs90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrs91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968897, 2130969150, 2130969151, 2130969449, 2130969571, 2130969798};
    public static final int[] attrs92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969497, 2130969629};
    public static final int[] attrs93 = {2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391};
    public static final int[] attrs94 = {2130968628, 2130968631, 2130968975, 2130969431, 2130969433, 2130969477, 2130969501, 2130969502, 2130969503, 2130969819};
    public static final int[] attrs95 = {2130969452, 2130969455};
    public static final int[] attrs96 = {2130968636, 2130968934, 2130969217, 2130969392, 2130969432, 2130969576};
    public static final int[] attrs97 = {2130968952, 2130969218};
    public static final int[] attrs98 = {2130969678, 2130969679, 2130969680};
    public static final int[] attrs99 = {16843093, 16843097, 16843173, 2130969315, 2130969557};
    public static final int[] attrs100 = {2130968614, 2130968661, 2130968996, 2130969176, 2130969177, 2130969182, 2130969183, 2130969187, 2130969188, 2130969189, 2130969201, 2130969202, 2130969203, 2130969204, 2130969212, 2130969377};
    public static final int[] attrs101 = {2130969124, 2130969185, 2130969379, 2130969461, 2130969466, 2130969468, 2130969557, 2130969565};
    public static final int[] attrs102 = {16842931, 16842964, 16842973, 16843039, 2130968702, 2130968967, 2130968968, 2130968986, 2130968996, 2130969124, 2130969177, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969200, 2130969202, 2130969204, 2130969205, 2130969377, 2130969557, 2130969565, 2130969630, 2130969631, 2130969632, 2130969633, 2130969799};
    public static final int[] attrs103 = {2130968801, 2130969677};
    public static final int[] attrs104 = {2130968642, 2130968972, 2130968973, 2130968974, 2130969292, 2130969366, 2130969374, 2130969437, 2130969445, 2130969457, 2130969538, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969800, 2130969801, 2130969802};
    public static final int[] attrs105 = {16843126, 16843465, 2130969458};
    public static final int[] attrs106 = {2130969615};
    public static final int[] attrs107 = {16842972, 16843551, 2130969259, 2130969432, 2130969839};
    public static final int[] attrs108 = {2130969347};
    public static final int[] attrs109 = {2130969383, 2130969831};
    public static final int[] attrs110 = {2130969460, 2130969467};
    public static final int[] attrs111 = {16842948, 16842987, 16842993, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969219, 2130969536, 2130969594, 2130969605};
    public static final int[] attrs112 = {2130969171};
    public static final int[] attrs113 = {2130968691};
    public static final int[] attrs114 = {16842804, 16843087, 16843088, 2130968661, 2130968953, 2130968955, 2130968996, 2130969104, 2130969132, 2130969441, 2130969627, 2130969628, 2130969774};
    public static final int[] attrs115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629, 2130968630, 2130968644, 2130968651, 2130968661, 2130968806, 2130968887, 2130968954, 2130969109, 2130969124, 2130969132, 2130969152, 2130969216, 2130969504, 2130969505, 2130969547, 2130969548, 2130969549, 2130969634, 2130969643, 2130969829, 2130969840};
    /**
     * attrs116 has ten entries, offsets 0 to 9, with no id between 2130968920 and 2130968922.
     */
    public static final int[] attrs116 = {2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926};
    public static final int[] attrs117 = {2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969557, 2130969565, 2130969627, 2130969628};
    public static final int[] attrs118 = {16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968915, 2130969557, 2130969565};
    /**
     * attrs119 has 30 entries; attrs119Index29 reads its last id, 2130969813.
     */
    public static final int[] attrs119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969122, 2130969123, 2130969210, 2130969211, 2130969384, 2130969748, 2130969749, 2130969750, 2130969755, 2130969756, 2130969757, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969769, 2130969770, 2130969771, 2130969804, 2130969805, 2130969806, 2130969811, 2130969812, 2130969813};
    public static final int[] attrs120 = {2130969591, 2130969592, 2130969593};
    public static final int[] attrs121 = {16843039, 2130968612, 2130968632, 2130968658, 2130968661, 2130968662, 2130968996, 2130969367, 2130969557, 2130969565};
    public static final int[] attrs122 = {16842930, 16843126, 16843131, 16843362, 2130969492};
    public static final int[] attrs123 = {16842960, 2130968895};
    public static final int[] attrs124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrs125 = {16843161};
    public static final int[] attrs126 = {2130968956};
    public static final int[] attrs127 = {16843044, 16843045, 16843074, 2130969577, 2130969598, 2130969644, 2130969645, 2130969647, 2130969758, 2130969759, 2130969760, 2130969803, 2130969815, 2130969816};
    public static final int[] attrs128 = {2130969830};
    public static final int[] attrs129 = {16842754, 16842994, 16843087};
    /**
     * attrs130 has 27 entries; attrs130Index25 reads 2130969675 and position 26 holds 2130969676.
     */
    public static final int[] attrs130 = {2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969671, 2130969672, 2130969674, 2130969675, 2130969676};
    public static final int[] attrs131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969092, 2130969101, 2130969681, 2130969736};
    public static final int[] attrs132 = {2130969731};
    /**
     * attrs133 has 74 entries, offsets 0 to 73; its smaller ids fill offsets 0 to 6 before
     * 2130968707 at offset 7.
     */
    public static final int[] attrs133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968935, 2130968936, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969021, 2130969022, 2130969025, 2130969126, 2130969127, 2130969128, 2130969129, 2130969135, 2130969136, 2130969137, 2130969138, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969485, 2130969486, 2130969487, 2130969494, 2130969495, 2130969496, 2130969557, 2130969565, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969640, 2130969641, 2130969642};
    public static final int[] attrs134 = {16842804, 2130969010, 2130969011};
    public static final int[] attrs135 = {16842927, 16843072, 2130968725, 2130968814, 2130968815, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130969311, 2130969313, 2130969368, 2130969377, 2130969439, 2130969440, 2130969492, 2130969635, 2130969637, 2130969638, 2130969775, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969786, 2130969787};
    public static final int[] attrs136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968661, 2130969574};
    public static final int[] attrs137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969817};
    public static final int[] attrs138 = {16842960, 2130968650, 2130968891, 2130968892, 2130968991, 2130969218, 2130969429, 2130969477, 2130969606, 2130969818, 2130969820};
    public static final int[] attrs139 = {2130968895, 2130969531, 2130969532, 2130969533, 2130969534};
    public static final int[] attrs140 = {16842752, 16842970, 2130969462, 2130969465, 2130969746};
    public static final int[] attrs141 = {16842964, 2130968661, 2130968662};
    /**
     * attrs142 holds only 16842948, the id found at position 0 of attrs39, attrs40, attrs42,
     * attrs67 and attrs111.
     */
    public static final int[] attrs142 = {16842948};
    /**
     * attrs143 has three entries, so offsets 0 to 2 are valid for it.
     */
    public static final int[] attrs143 = {16842960, 16842994, 16842995};
}
