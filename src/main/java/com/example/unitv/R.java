package com.example.unitv;

public final class R {

    private R() {} // evita instanciação

    public static final class anim {
        private anim() {
        }

        public static int zoom_in = 0x7f010030;
        public static int zoom_out = 0x7f010031;
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f060021;
        public static int black_20_percent_alpha = 0x7f060022;
        public static int black_50_percent_alpha = 0x7f060023;
        public static int blue_500 = 0x7f060024;
        public static int blue_700 = 0x7f060025;
        public static int blue_900 = 0x7f060026;
        public static int blue_a200 = 0x7f060027;
        public static int blue_a400 = 0x7f060028;
        public static int brown_500 = 0x7f06002f;
        public static int corFoco = 0x7f060038;
        public static int corNormal = 0x7f060039;
        public static int corSelecionada = 0x7f06003a;
        public static int dark_red = 0x7f06003b;
        public static int green_500 = 0x7f060071;
        public static int grey_500 = 0x7f060072;
        public static int ic_launcher_background = 0x7f060075;
        public static int orange_500 = 0x7f0602e9;
        public static int purple_200 = 0x7f0602f2;
        public static int purple_500 = 0x7f0602f3;
        public static int purple_700 = 0x7f0602f4;
        public static int red_500 = 0x7f0602f5;
        public static int red_700 = 0x7f0602f6;
        public static int red_900 = 0x7f0602f7;
        public static int red_a200 = 0x7f0602f8;
        public static int red_a400 = 0x7f0602f9;
        public static int teal_200 = 0x7f060306;
        public static int teal_700 = 0x7f060307;
        public static int transparent = 0x7f06030a;
        public static int white = 0x7f06030d;
        public static int yellow_500 = 0x7f06030e;
    }

    public static final class dimen {
        private dimen() {
        }

        // Tamanhos básicos (_Xsdp)
        public static int _100sdp = 0x7f070000;
        public static int _101sdp = 0x7f070002;
        public static int _102sdp = 0x7f070003;
        public static int _103sdp = 0x7f070004;
        public static int _104sdp = 0x7f070005;
        public static int _105sdp = 0x7f070006;
        public static int _106sdp = 0x7f070007;
        public static int _107sdp = 0x7f070008;
        public static int _108sdp = 0x7f070009;
        public static int _109sdp = 0x7f07000a;
        public static int _10sdp = 0x7f07000b;
        public static int _110sdp = 0x7f07000d;
        public static int _111sdp = 0x7f07000e;
        public static int _112sdp = 0x7f07000f;
        public static int _113sdp = 0x7f070010;
        public static int _114sdp = 0x7f070011;
        public static int _115sdp = 0x7f070012;
        public static int _116sdp = 0x7f070013;
        public static int _117sdp = 0x7f070014;
        public static int _118sdp = 0x7f070015;
        public static int _119sdp = 0x7f070016;
        public static int _11sdp = 0x7f070017;
        public static int _120sdp = 0x7f070019;
        public static int _121sdp = 0x7f07001a;
        public static int _122sdp = 0x7f07001b;
        public static int _123sdp = 0x7f07001c;
        public static int _124sdp = 0x7f07001d;
        public static int _125sdp = 0x7f07001e;
        public static int _126sdp = 0x7f07001f;
        public static int _127sdp = 0x7f070020;
        public static int _128sdp = 0x7f070021;
        public static int _129sdp = 0x7f070022;
        public static int _12sdp = 0x7f070023;
        public static int _130sdp = 0x7f070025;
        public static int _131sdp = 0x7f070026;
        public static int _132sdp = 0x7f070027;
        public static int _133sdp = 0x7f070028;
        public static int _134sdp = 0x7f070029;
        public static int _135sdp = 0x7f07002a;
        public static int _136sdp = 0x7f07002b;
        public static int _137sdp = 0x7f07002c;
        public static int _138sdp = 0x7f07002d;
        public static int _139sdp = 0x7f07002e;
        public static int _13sdp = 0x7f07002f;
        public static int _140sdp = 0x7f070031;
        public static int _141sdp = 0x7f070032;
        public static int _142sdp = 0x7f070033;
        public static int _143sdp = 0x7f070034;
        public static int _144sdp = 0x7f070035;
        public static int _145sdp = 0x7f070036;
        public static int _146sdp = 0x7f070037;
        public static int _147sdp = 0x7f070038;
        public static int _148sdp = 0x7f070039;
        public static int _149sdp = 0x7f07003a;
        public static int _14sdp = 0x7f07003b;
        public static int _150sdp = 0x7f07003d;
        public static int _151sdp = 0x7f07003e;
        public static int _152sdp = 0x7f07003f;
        public static int _153sdp = 0x7f070040;
        public static int _154sdp = 0x7f070041;
        public static int _155sdp = 0x7f070042;
        public static int _156sdp = 0x7f070043;
        public static int _157sdp = 0x7f070044;
        public static int _158sdp = 0x7f070045;
        public static int _159sdp = 0x7f070046;
        public static int _15sdp = 0x7f070047;
        public static int _160sdp = 0x7f070049;
        public static int _161sdp = 0x7f07004a;
        public static int _162sdp = 0x7f07004b;
        public static int _163sdp = 0x7f07004c;
        public static int _164sdp = 0x7f07004d;
        public static int _165sdp = 0x7f07004e;
        public static int _166sdp = 0x7f07004f;
        public static int _167sdp = 0x7f070050;
        public static int _168sdp = 0x7f070051;
        public static int _169sdp = 0x7f070052;
        public static int _16sdp = 0x7f070053;
        public static int _170sdp = 0x7f070055;
        public static int _171sdp = 0x7f070056;
        public static int _172sdp = 0x7f070057;
        public static int _173sdp = 0x7f070058;
        public static int _174sdp = 0x7f070059;
        public static int _175sdp = 0x7f07005a;
        public static int _176sdp = 0x7f07005b;
        public static int _177sdp = 0x7f07005c;
        public static int _178sdp = 0x7f07005d;
        public static int _179sdp = 0x7f07005e;
        public static int _17sdp = 0x7f07005f;
        public static int _180sdp = 0x7f070061;
        public static int _181sdp = 0x7f070062;
        public static int _182sdp = 0x7f070063;
        public static int _183sdp = 0x7f070064;
        public static int _184sdp = 0x7f070065;
        public static int _185sdp = 0x7f070066;
        public static int _186sdp = 0x7f070067;
        public static int _187sdp = 0x7f070068;
        public static int _188sdp = 0x7f070069;
        public static int _189sdp = 0x7f07006a;
        public static int _18sdp = 0x7f07006b;
        public static int _190sdp = 0x7f07006d;
        public static int _191sdp = 0x7f07006e;
        public static int _192sdp = 0x7f07006f;
        public static int _193sdp = 0x7f070070;
        public static int _194sdp = 0x7f070071;
        public static int _195sdp = 0x7f070072;
        public static int _196sdp = 0x7f070073;
        public static int _197sdp = 0x7f070074;
        public static int _198sdp = 0x7f070075;
        public static int _199sdp = 0x7f070076;
        public static int _19sdp = 0x7f070077;
        public static int _1sdp = 0x7f070079;
        public static int _200sdp = 0x7f07007b;
        public static int _201sdp = 0x7f07007c;
        public static int _202sdp = 0x7f07007d;
        public static int _203sdp = 0x7f07007e;
        public static int _204sdp = 0x7f07007f;
        public static int _205sdp = 0x7f070080;
        public static int _206sdp = 0x7f070081;
        public static int _207sdp = 0x7f070082;
        public static int _208sdp = 0x7f070083;
        public static int _209sdp = 0x7f070084;
        public static int _20sdp = 0x7f070085;
        public static int _210sdp = 0x7f070087;
        public static int _211sdp = 0x7f070088;
        public static int _212sdp = 0x7f070089;
        public static int _213sdp = 0x7f07008a;
        public static int _214sdp = 0x7f07008b;
        public static int _215sdp = 0x7f07008c;
        public static int _216sdp = 0x7f07008d;
        public static int _217sdp = 0x7f07008e;
        public static int _218sdp = 0x7f07008f;
        public static int _219sdp = 0x7f070090;
        public static int _21sdp = 0x7f070091;
        public static int _220sdp = 0x7f070093;
        public static int _221sdp = 0x7f070094;
        public static int _222sdp = 0x7f070095;
        public static int _223sdp = 0x7f070096;
        public static int _224sdp = 0x7f070097;
        public static int _225sdp = 0x7f070098;
        public static int _226sdp = 0x7f070099;
        public static int _227sdp = 0x7f07009a;
        public static int _228sdp = 0x7f07009b;
        public static int _229sdp = 0x7f07009c;
        public static int _22sdp = 0x7f07009d;
        public static int _230sdp = 0x7f07009f;
        public static int _231sdp = 0x7f0700a0;
        public static int _232sdp = 0x7f0700a1;
        public static int _233sdp = 0x7f0700a2;
        public static int _234sdp = 0x7f0700a3;
        public static int _235sdp = 0x7f0700a4;
        public static int _236sdp = 0x7f0700a5;
        public static int _237sdp = 0x7f0700a6;
        public static int _238sdp = 0x7f0700a7;
        public static int _239sdp = 0x7f0700a8;
        public static int _23sdp = 0x7f0700a9;
        public static int _240sdp = 0x7f0700ab;
        public static int _241sdp = 0x7f0700ac;
        public static int _242sdp = 0x7f0700ad;
        public static int _243sdp = 0x7f0700ae;
        public static int _244sdp = 0x7f0700af;
        public static int _245sdp = 0x7f0700b0;
        public static int _246sdp = 0x7f0700b1;
        public static int _247sdp = 0x7f0700b2;
        public static int _248sdp = 0x7f0700b3;
        public static int _249sdp = 0x7f0700b4;
        public static int _24sdp = 0x7f0700b5;
        public static int _250sdp = 0x7f0700b7;
        public static int _251sdp = 0x7f0700b8;
        public static int _252sdp = 0x7f0700b9;
        public static int _253sdp = 0x7f0700ba;
        public static int _254sdp = 0x7f0700bb;
        public static int _255sdp = 0x7f0700bc;
        public static int _256sdp = 0x7f0700bd;
        public static int _257sdp = 0x7f0700be;
        public static int _258sdp = 0x7f0700bf;
        public static int _259sdp = 0x7f0700c0;
        public static int _25sdp = 0x7f0700c1;
        public static int _260sdp = 0x7f0700c3;
        public static int _261sdp = 0x7f0700c4;
        public static int _262sdp = 0x7f0700c5;
        public static int _263sdp = 0x7f0700c6;
        public static int _264sdp = 0x7f0700c7;
        public static int _265sdp = 0x7f0700c8;
        public static int _266sdp = 0x7f0700c9;
        public static int _267sdp = 0x7f0700ca;
        public static int _268sdp = 0x7f0700cb;
        public static int _269sdp = 0x7f0700cc;
        public static int _26sdp = 0x7f0700cd;
        public static int _270sdp = 0x7f0700cf;
        public static int _271sdp = 0x7f0700d0;
        public static int _272sdp = 0x7f0700d1;
        public static int _273sdp = 0x7f0700d2;
        public static int _274sdp = 0x7f0700d3;
        public static int _275sdp = 0x7f0700d4;
        public static int _276sdp = 0x7f0700d5;
        public static int _277sdp = 0x7f0700d6;
        public static int _278sdp = 0x7f0700d7;
        public static int _279sdp = 0x7f0700d8;
        public static int _27sdp = 0x7f0700d9;
        public static int _280sdp = 0x7f0700db;
        public static int _281sdp = 0x7f0700dc;
        public static int _282sdp = 0x7f0700dd;
        public static int _283sdp = 0x7f0700de;
        public static int _284sdp = 0x7f0700df;
        public static int _285sdp = 0x7f0700e0;
        public static int _286sdp = 0x7f0700e1;
        public static int _287sdp = 0x7f0700e2;
        public static int _288sdp = 0x7f0700e3;
        public static int _289sdp = 0x7f0700e4;
        public static int _28sdp = 0x7f0700e5;
        public static int _290sdp = 0x7f0700e7;
        public static int _291sdp = 0x7f0700e8;
        public static int _292sdp = 0x7f0700e9;
        public static int _293sdp = 0x7f0700ea;
        public static int _294sdp = 0x7f0700eb;
        public static int _295sdp = 0x7f0700ec;
        public static int _296sdp = 0x7f0700ed;
        public static int _297sdp = 0x7f0700ee;
        public static int _298sdp = 0x7f0700ef;
        public static int _299sdp = 0x7f0700f0;
        public static int _29sdp = 0x7f0700f1;
        public static int _2sdp = 0x7f0700f3;
        public static int _300sdp = 0x7f0700f5;
        public static int _301sdp = 0x7f0700f6;
        public static int _302sdp = 0x7f0700f7;
        public static int _303sdp = 0x7f0700f8;
        public static int _304sdp = 0x7f0700f9;
        public static int _305sdp = 0x7f0700fa;
        public static int _306sdp = 0x7f0700fb;
        public static int _307sdp = 0x7f0700fc;
        public static int _308sdp = 0x7f0700fd;
        public static int _309sdp = 0x7f0700fe;
        public static int _30sdp = 0x7f0700ff;
        public static int _310sdp = 0x7f070101;
        public static int _311sdp = 0x7f070102;
        public static int _312sdp = 0x7f070103;
        public static int _313sdp = 0x7f070104;
        public static int _314sdp = 0x7f070105;
        public static int _315sdp = 0x7f070106;
        public static int _316sdp = 0x7f070107;
        public static int _317sdp = 0x7f070108;
        public static int _318sdp = 0x7f070109;
        public static int _319sdp = 0x7f07010a;
        public static int _31sdp = 0x7f07010b;
        public static int _320sdp = 0x7f07010d;
        public static int _321sdp = 0x7f07010e;
        public static int _322sdp = 0x7f07010f;
        public static int _323sdp = 0x7f070110;
        public static int _324sdp = 0x7f070111;
        public static int _325sdp = 0x7f070112;
        public static int _326sdp = 0x7f070113;
        public static int _327sdp = 0x7f070114;
        public static int _328sdp = 0x7f070115;
        public static int _329sdp = 0x7f070116;
        public static int _32sdp = 0x7f070117;
        public static int _330sdp = 0x7f070119;
        public static int _331sdp = 0x7f07011a;
        public static int _332sdp = 0x7f07011b;
        public static int _333sdp = 0x7f07011c;
        public static int _334sdp = 0x7f07011d;
        public static int _335sdp = 0x7f07011e;
        public static int _336sdp = 0x7f07011f;
        public static int _337sdp = 0x7f070120;
        public static int _338sdp = 0x7f070121;
        public static int _339sdp = 0x7f070122;
        public static int _33sdp = 0x7f070123;
        public static int _340sdp = 0x7f070125;
        public static int _341sdp = 0x7f070126;
        public static int _342sdp = 0x7f070127;
        public static int _343sdp = 0x7f070128;
        public static int _344sdp = 0x7f070129;
        public static int _345sdp = 0x7f07012a;
        public static int _346sdp = 0x7f07012b;
        public static int _347sdp = 0x7f07012c;
        public static int _348sdp = 0x7f07012d;
        public static int _349sdp = 0x7f07012e;
        public static int _34sdp = 0x7f07012f;
        public static int _350sdp = 0x7f070131;
        public static int _351sdp = 0x7f070132;
        public static int _352sdp = 0x7f070133;
        public static int _353sdp = 0x7f070134;
        public static int _354sdp = 0x7f070135;
        public static int _355sdp = 0x7f070136;
        public static int _356sdp = 0x7f070137;
        public static int _357sdp = 0x7f070138;
        public static int _358sdp = 0x7f070139;
        public static int _359sdp = 0x7f07013a;
        public static int _35sdp = 0x7f07013b;
        public static int _360sdp = 0x7f07013d;
        public static int _361sdp = 0x7f07013e;
        public static int _362sdp = 0x7f07013f;
        public static int _363sdp = 0x7f070140;
        public static int _364sdp = 0x7f070141;
        public static int _365sdp = 0x7f070142;
        public static int _366sdp = 0x7f070143;
        public static int _367sdp = 0x7f070144;
        public static int _368sdp = 0x7f070145;
        public static int _369sdp = 0x7f070146;
        public static int _36sdp = 0x7f070147;
        public static int _370sdp = 0x7f070149;
        public static int _371sdp = 0x7f07014a;
        public static int _372sdp = 0x7f07014b;
        public static int _373sdp = 0x7f07014c;
        public static int _374sdp = 0x7f07014d;
        public static int _375sdp = 0x7f07014e;
        public static int _376sdp = 0x7f07014f;
        public static int _377sdp = 0x7f070150;
        public static int _378sdp = 0x7f070151;
        public static int _379sdp = 0x7f070152;
        public static int _37sdp = 0x7f070153;
        public static int _380sdp = 0x7f070155;
        public static int _381sdp = 0x7f070156;
        public static int _382sdp = 0x7f070157;
        public static int _383sdp = 0x7f070158;
        public static int _384sdp = 0x7f070159;
        public static int _385sdp = 0x7f07015a;
        public static int _386sdp = 0x7f07015b;
        public static int _387sdp = 0x7f07015c;
        public static int _388sdp = 0x7f07015d;
        public static int _389sdp = 0x7f07015e;
        public static int _38sdp = 0x7f07015f;
        public static int _390sdp = 0x7f070161;
        public static int _391sdp = 0x7f070162;
        public static int _392sdp = 0x7f070163;
        public static int _393sdp = 0x7f070164;
        public static int _394sdp = 0x7f070165;
        public static int _395sdp = 0x7f070166;
        public static int _396sdp = 0x7f070167;
        public static int _397sdp = 0x7f070168;
        public static int _398sdp = 0x7f070169;
        public static int _399sdp = 0x7f07016a;
        public static int _39sdp = 0x7f07016b;
        public static int _3sdp = 0x7f07016d;
        public static int _400sdp = 0x7f07016f;
        public static int _401sdp = 0x7f070170;
        public static int _402sdp = 0x7f070171;
        public static int _403sdp = 0x7f070172;
        public static int _404sdp = 0x7f070173;
        public static int _405sdp = 0x7f070174;
        public static int _406sdp = 0x7f070175;
        public static int _407sdp = 0x7f070176;
        public static int _408sdp = 0x7f070177;
        public static int _409sdp = 0x7f070178;
        public static int _40sdp = 0x7f070179;
        public static int _410sdp = 0x7f07017b;
        public static int _411sdp = 0x7f07017c;
        public static int _412sdp = 0x7f07017d;
        public static int _413sdp = 0x7f07017e;
        public static int _414sdp = 0x7f07017f;
        public static int _415sdp = 0x7f070180;
        public static int _416sdp = 0x7f070181;
        public static int _417sdp = 0x7f070182;
        public static int _418sdp = 0x7f070183;
        public static int _419sdp = 0x7f070184;
        public static int _41sdp = 0x7f070185;
        public static int _420sdp = 0x7f070187;
        public static int _421sdp = 0x7f070188;
        public static int _422sdp = 0x7f070189;
        public static int _423sdp = 0x7f07018a;
        public static int _424sdp = 0x7f07018b;
        public static int _425sdp = 0x7f07018c;
        public static int _426sdp = 0x7f07018d;
        public static int _427sdp = 0x7f07018e;
        public static int _428sdp = 0x7f07018f;
        public static int _429sdp = 0x7f070190;
        public static int _42sdp = 0x7f070191;
        public static int _430sdp = 0x7f070193;
        public static int _431sdp = 0x7f070194;
        public static int _432sdp = 0x7f070195;
        public static int _433sdp = 0x7f070196;
        public static int _434sdp = 0x7f070197;
        public static int _435sdp = 0x7f070198;
        public static int _436sdp = 0x7f070199;
        public static int _437sdp = 0x7f07019a;
        public static int _438sdp = 0x7f07019b;
        public static int _439sdp = 0x7f07019c;
        public static int _43sdp = 0x7f07019d;
        public static int _440sdp = 0x7f07019f;
        public static int _441sdp = 0x7f0701a0;
        public static int _442sdp = 0x7f0701a1;
        public static int _443sdp = 0x7f0701a2;
        public static int _444sdp = 0x7f0701a3;
        public static int _445sdp = 0x7f0701a4;
        public static int _446sdp = 0x7f0701a5;
        public static int _447sdp = 0x7f0701a6;
        public static int _448sdp = 0x7f0701a7;
        public static int _449sdp = 0x7f0701a8;
        public static int _44sdp = 0x7f0701a9;
        public static int _450sdp = 0x7f0701ab;
        public static int _451sdp = 0x7f0701ac;
        public static int _452sdp = 0x7f0701ad;
        public static int _453sdp = 0x7f0701ae;
        public static int _454sdp = 0x7f0701af;
        public static int _455sdp = 0x7f0701b0;
        public static int _456sdp = 0x7f0701b1;
        public static int _457sdp = 0x7f0701b2;
        public static int _458sdp = 0x7f0701b3;
        public static int _459sdp = 0x7f0701b4;
        public static int _45sdp = 0x7f0701b5;
        public static int _460sdp = 0x7f0701b7;
        public static int _461sdp = 0x7f0701b8;
        public static int _462sdp = 0x7f0701b9;
        public static int _463sdp = 0x7f0701ba;
        public static int _464sdp = 0x7f0701bb;
        public static int _465sdp = 0x7f0701bc;
        public static int _466sdp = 0x7f0701bd;
        public static int _467sdp = 0x7f0701be;
        public static int _468sdp = 0x7f0701bf;
        public static int _469sdp = 0x7f0701c0;
        public static int _46sdp = 0x7f0701c1;
        public static int _470sdp = 0x7f0701c3;
        public static int _471sdp = 0x7f0701c4;
        public static int _472sdp = 0x7f0701c5;
        public static int _473sdp = 0x7f0701c6;
        public static int _474sdp = 0x7f0701c7;
        public static int _475sdp = 0x7f0701c8;
        public static int _476sdp = 0x7f0701c9;
        public static int _477sdp = 0x7f0701ca;
        public static int _478sdp = 0x7f0701cb;
        public static int _479sdp = 0x7f0701cc;
        public static int _47sdp = 0x7f0701cd;
        public static int _480sdp = 0x7f0701cf;
        public static int _481sdp = 0x7f0701d0;
        public static int _482sdp = 0x7f0701d1;
        public static int _483sdp = 0x7f0701d2;
        public static int _484sdp = 0x7f0701d3;
        public static int _485sdp = 0x7f0701d4;
        public static int _486sdp = 0x7f0701d5;
        public static int _487sdp = 0x7f0701d6;
        public static int _488sdp = 0x7f0701d7;
        public static int _489sdp = 0x7f0701d8;
        public static int _48sdp = 0x7f0701d9;
        public static int _490sdp = 0x7f0701db;
        public static int _491sdp = 0x7f0701dc;
        public static int _492sdp = 0x7f0701dd;
        public static int _493sdp = 0x7f0701de;
        public static int _494sdp = 0x7f0701df;
        public static int _495sdp = 0x7f0701e0;
        public static int _496sdp = 0x7f0701e1;
        public static int _497sdp = 0x7f0701e2;
        public static int _498sdp = 0x7f0701e3;
        public static int _499sdp = 0x7f0701e4;
        public static int _49sdp = 0x7f0701e5;
        public static int _4sdp = 0x7f0701e7;
        public static int _500sdp = 0x7f0701e9;
        public static int _50sdp = 0x7f0701f3;
        public static int _51sdp = 0x7f0701ff;
        public static int _52sdp = 0x7f07020b;
        public static int _53sdp = 0x7f070217;
        public static int _54sdp = 0x7f070223;
        public static int _55sdp = 0x7f07022f;
        public static int _56sdp = 0x7f07023b;
        public static int _57sdp = 0x7f070247;
        public static int _58sdp = 0x7f070253;
        public static int _59sdp = 0x7f07025f;
        public static int _5sdp = 0x7f070261;
        public static int _60sdp = 0x7f070264;
        public static int _61sdp = 0x7f070266;
        public static int _62sdp = 0x7f070268;
        public static int _63sdp = 0x7f07026a;
        public static int _64sdp = 0x7f07026c;
        public static int _65sdp = 0x7f07026e;
        public static int _66sdp = 0x7f070270;
        public static int _67sdp = 0x7f070272;
        public static int _68sdp = 0x7f070274;
        public static int _69sdp = 0x7f070276;
        public static int _6sdp = 0x7f070278;
        public static int _70sdp = 0x7f07027a;
        public static int _71sdp = 0x7f07027c;
        public static int _72sdp = 0x7f07027e;
        public static int _73sdp = 0x7f070280;
        public static int _74sdp = 0x7f070282;
        public static int _75sdp = 0x7f070284;
        public static int _76sdp = 0x7f070286;
        public static int _77sdp = 0x7f070288;
        public static int _78sdp = 0x7f07028a;
        public static int _79sdp = 0x7f07028c;
        public static int _7sdp = 0x7f07028e;
        public static int _80sdp = 0x7f070290;
        public static int _81sdp = 0x7f070292;
        public static int _82sdp = 0x7f070294;
        public static int _83sdp = 0x7f070296;
        public static int _84sdp = 0x7f070298;
        public static int _85sdp = 0x7f07029a;
        public static int _86sdp = 0x7f07029c;
        public static int _87sdp = 0x7f07029e;
        public static int _88sdp = 0x7f0702a0;
        public static int _89sdp = 0x7f0702a2;
        public static int _8sdp = 0x7f0702a4;
        public static int _90sdp = 0x7f0702a6;
        public static int _91sdp = 0x7f0702a8;
        public static int _92sdp = 0x7f0702aa;
        public static int _93sdp = 0x7f0702ac;
        public static int _94sdp = 0x7f0702ae;
        public static int _95sdp = 0x7f0702b0;
        public static int _96sdp = 0x7f0702b2;
        public static int _97sdp = 0x7f0702b4;
        public static int _98sdp = 0x7f0702b6;
        public static int _99sdp = 0x7f0702b8;
        public static int _9sdp = 0x7f0702ba;

        // Dimensões específicas
        public static int item_number_size = 0x7f0703b5;
        public static int player_height_normal = 0x7f07062f;
        public static int top10_hero_height = 0x7f070639;
        public static int top10_overview_line_height = 0x7f07063a;
        public static int top10_poster_h = 0x7f07063b;
        public static int top10_poster_w = 0x7f07063c;
        public static int top10_rating_text = 0x7f07063d;
        public static int top10_row_min_height = 0x7f07063e;
        public static int top10_subtitle_line_height = 0x7f07063f;
        public static int top10_title_line_height = 0x7f070640;
        public static int top10_title_text = 0x7f070641;
    }

    public static final class drawable {
        private drawable() {
        }

        // Imagens e ícones
        public static int backmax = 0x7f08007a;
        public static int banner = 0x7f08007b;
        public static int baseline_co_present_24 = 0x7f08007c;

        // backgrounds
        public static int bg_alert = 0x7f08007d;
        public static int bg_button_rounded = 0x7f08007e;
        public static int bg_button_selector = 0x7f08007f;
        public static int bg_card_rounded = 0x7f080080;
        public static int bg_categoria = 0x7f080081;
        public static int bg_categoria_normal = 0x7f080082;
        public static int bg_categoria_selecionada = 0x7f080083;
        public static int bg_input_dark = 0x7f080084;
        public static int bg_input_rounded = 0x7f080085;
        public static int bg_rating_badge = 0x7f080086;
        public static int bg_user_box = 0x7f080087;
        public static int bgapp_item_focused = 0x7f080088;
        public static int bgapp_item_normal = 0x7f080089;
        public static int border_white = 0x7f08008a;

        public static int buscar = 0x7f080093;
        public static int default_bg = 0x7f080094;
        public static int disney = 0x7f08009a;
        public static int filmes = 0x7f0800ec;
        public static int fundo = 0x7f0800ed;
        public static int fundo_verfilmes = 0x7f0800ee;
        public static int futbol = 0x7f0800ef;
        public static int globoplay = 0x7f0800f0;
        public static int hero_right_gradient = 0x7f0800f1;
        public static int home = 0x7f0800f2;

        // ícones gerais
        public static int ic_arrow_back_white_24dp = 0x7f0800f4;
        public static int ic_culturais = 0x7f0800fd;
        public static int ic_default = 0x7f0800fe;
        public static int ic_dns = 0x7f0800ff;
        public static int ic_launcher_background = 0x7f080101;
        public static int ic_launcher_foreground = 0x7f080102;
        public static int ic_lock_id = 0x7f080103;
        public static int ic_lock_login = 0x7f080104;
        public static int ic_logout = 0x7f080105;
        public static int ic_placeholder = 0x7f08010d;
        public static int ic_reload = 0x7f08010e;
        public static int ic_sports = 0x7f080110;
        public static int ic_user_login = 0x7f080111;

        public static int imgmax = 0x7f080112;
        public static int item_background_barra = 0x7f080113;
        public static int item_background_botao = 0x7f080114;
        public static int item_background_selector = 0x7f080115;
        public static int item_canal_background = 0x7f080116;
        public static int item_categoria_background = 0x7f080117;
        public static int itemapp_background_selector = 0x7f080118;
        public static int kids = 0x7f080119;
        public static int live = 0x7f08011a;
        public static int loader = 0x7f08011b;
        public static int logo = 0x7f08011c;
        public static int logo_placeholder = 0x7f08011d;
        public static int netflix = 0x7f0801a6;
        public static int paramount = 0x7f0801b4;
        public static int player_background_selector = 0x7f0801b5;
        public static int player_selected_border = 0x7f0801b6;
        public static int primevideo = 0x7f0801b7;
        public static int search_bottom_bg = 0x7f0801b8;
        public static int series = 0x7f0801b9;
        public static int star = 0x7f0801ba;
        public static int venc = 0x7f0801be;
        public static int wifi = 0x7f0801bf;
        public static int wifix = 0x7f0801c0;
    }

    public static final class id {
        private id() {
        }

        // IDs de botões e componentes
        public static int btnBack = 0x7f0a0065;
        public static int btnCanais = 0x7f0a0066;
        public static int btnCarregar = 0x7f0a0067;
        public static int btnChangeDns = 0x7f0a0068;
        public static int btnEntrar = 0x7f0a0069;
        public static int btnExitApp = 0x7f0a006a;
        public static int btnFavVod = 0x7f0a006b;
        public static int btnFavorite = 0x7f0a006c;
        public static int btnFilmes = 0x7f0a006d;
        public static int btnGoLogin = 0x7f0a006e;
        public static int btnJogos = 0x7f0a006f;
        public static int btnJogosLayout = 0x7f0a0070;
        public static int btnKids = 0x7f0a0071;
        public static int btnKidslayout = 0x7f0a0072;
        public static int btnOk = 0x7f0a0073;
        public static int btnOkVencimento = 0x7f0a0074;
        public static int btnPlay = 0x7f0a0075;
        public static int btnRetry = 0x7f0a0076;
        public static int btnSearch = 0x7f0a0077;
        public static int btnSeries = 0x7f0a0078;
        public static int btnTesteAutomatico = 0x7f0a0079;
        public static int btnTop10 = 0x7f0a007a;

        public static int cardfilme = 0x7f0a0080;

        public static int centralized_layout = 0x7f0a0087;
        public static int channel_info_bar = 0x7f0a008b;
        public static int channel_list_overlay = 0x7f0a008c;

        public static int edtIdCustom = 0x7f0a00cf;
        public static int edtPass = 0x7f0a00d0;
        public static int edtUrl = 0x7f0a00d1;
        public static int edtUser = 0x7f0a00d2;

        public static int epgPanelRoot = 0x7f0a00da;
        public static int exoPlayerView = 0x7f0a00dc;

        // Fragment containers
        public static int fragment_container = 0x7f0a0122;
        public static int fragment_container_host = 0x7f0a0123;
        public static int fragment_container_series = 0x7f0a0124;

        public static int gifLoader = 0x7f0a012a;
        public static int hero_container = 0x7f0a0137;
        public static int hero_info_container = 0x7f0a0138;
        public static int icCategoria = 0x7f0a0140;
        public static int imgBackground = 0x7f0a0147;
        public static int imgEpisodioCover = 0x7f0a0148;
        public static int imgFav = 0x7f0a0149;
        public static int imgLogo = 0x7f0a014a;
        public static int imgLogoCanal = 0x7f0a014b;
        public static int imgPoster = 0x7f0a014c;
        public static int imgReload = 0x7f0a014d;
        public static int imgSair = 0x7f0a014e;
        public static int imgSerieCover = 0x7f0a014f;
        public static int imgVodStreamCover = 0x7f0a0150;
        public static int imgWifi = 0x7f0a0151;

        public static int img_disney = 0x7f0a0152;
        public static int img_filmes = 0x7f0a0153;
        public static int img_globoplay = 0x7f0a0154;
        public static int img_home = 0x7f0a0155;
        public static int img_live = 0x7f0a0156;
        public static int img_netflix = 0x7f0a0157;
        public static int img_paramount = 0x7f0a0158;
        public static int img_primevideo = 0x7f0a0159;
        public static int img_series = 0x7f0a015a;
        public static int img_star = 0x7f0a015b;

        public static int inputSearch = 0x7f0a0160;
        public static int ivBackdrop = 0x7f0a0167;
        public static int ivHeroBackdrop = 0x7f0a0168;
        public static int ivPoster = 0x7f0a0169;
        public static int jogos_root = 0x7f0a016a;

        public static int layoutBottom = 0x7f0a016f;
        public static int layoutvencimento = 0x7f0a0170;
        public static int lblEpisodios = 0x7f0a0171;
        public static int lblTemporadas = 0x7f0a0172;
        public static int left_panel = 0x7f0a0175;

        public static int live = 0x7f0a017c;
        public static int logoView = 0x7f0a017e;

        public static int ly_home = 0x7f0a0180;
        public static int ly_live = 0x7f0a0181;
        public static int ly_movie = 0x7f0a0182;
        public static int ly_platforms = 0x7f0a0183;
        public static int ly_series = 0x7f0a0184;

        public static int parent_layout = 0x7f0a01f4;
        public static int playerView = 0x7f0a01fc;
        public static int playerViewSeries = 0x7f0a01fd;
        public static int player_container = 0x7f0a01fe;
        public static int player_view = 0x7f0a01ff;
        public static int posterContainer = 0x7f0a0203;
        public static int progress = 0x7f0a0205;
        public static int progressBar = 0x7f0a0206;
        public static int progress_bar = 0x7f0a0207;

        public static int recycler_canais = 0x7f0a020d;
        public static int recycler_canais_player = 0x7f0a020e;
        public static int recycler_categorias = 0x7f0a020f;
        public static int recycler_categorias_player = 0x7f0a0210;
        public static int right_panel = 0x7f0a0217;
        public static int root = 0x7f0a0219;
        public static int rootLayout = 0x7f0a021a;
        public static int rvCategorias = 0x7f0a021e;
        public static int rvDisney = 0x7f0a021f;
        public static int rvEpisodios = 0x7f0a0220;
        public static int rvFilmes = 0x7f0a0221;
        public static int rvGloboplay = 0x7f0a0222;
        public static int rvKids = 0x7f0a0223;
        public static int rvNetflix = 0x7f0a0224;
        public static int rvParamount = 0x7f0a0225;
        public static int rvPrimeVideo = 0x7f0a0226;
        public static int rvSearchResult = 0x7f0a0227;
        public static int rvSeries = 0x7f0a0228;
        public static int rvStar = 0x7f0a0229;
        public static int rvTemporadas = 0x7f0a022a;
        public static int rvTop10 = 0x7f0a022b;

        public static int scrollHeroOverview = 0x7f0a0232;
        public static int search_root = 0x7f0a023f;
        public static int series_player_root = 0x7f0a0245;
        public static int sideImage = 0x7f0a024c;

        public static int statusMessage = 0x7f0a026b;

        public static int tvEmpty = 0x7f0a02a3;
        public static int tvHeader = 0x7f0a02a4;
        public static int tvHeroCast = 0x7f0a02a5;
        public static int tvHeroDirector = 0x7f0a02a6;
        public static int tvHeroDuration = 0x7f0a02a7;
        public static int tvHeroGenre = 0x7f0a02a8;
        public static int tvHeroOverview = 0x7f0a02a9;
        public static int tvHeroSubtitle = 0x7f0a02aa;
        public static int tvHeroTitle = 0x7f0a02ab;
        public static int tvOverview = 0x7f0a02ac;
        public static int tvRankNumber = 0x7f0a02ad;
        public static int tvRatingBadge = 0x7f0a02ae;
        public static int tvSubtitle = 0x7f0a02af;
        public static int tvTitle = 0x7f0a02b0;

        public static int tv_logomax = 0x7f0a02b1;
        public static int tv_subtitle = 0x7f0a02b2;

        public static int txtCategoria = 0x7f0a02b3;
        public static int txtCategoriaCanal = 0x7f0a02b4;
        public static int txtDeviceId = 0x7f0a02b5;
        public static int txtEpgAgora = 0x7f0a02b6;
        public static int txtEpgAgoraPlayer = 0x7f0a02b7;
        public static int txtEpgProximo = 0x7f0a02b8;
        public static int txtEpgProximoPlayer = 0x7f0a02b9;
        public static int txtEpisodioPlot = 0x7f0a02ba;
        public static int txtEpisodioTitle = 0x7f0a02bb;
        public static int txtErrorMessage = 0x7f0a02bc;
        public static int txtHoraAtual = 0x7f0a02bd;
        public static int txtJogos = 0x7f0a02be;
        public static int txtKids = 0x7f0a02bf;
        public static int txtMensagemVencimento = 0x7f0a02c0;
        public static int txtMessage = 0x7f0a02c1;
        public static int txtNomeCanal = 0x7f0a02c2;
        public static int txtNomeCanalItem = 0x7f0a02c3;

        public static int txtQRCodeLabel = 0x7f0a02c4;
        public static int txtSerieName = 0x7f0a02c5;
        public static int txtSeriePlot = 0x7f0a02c6;
        public static int txtStatus = 0x7f0a02c7;
        public static int txtTemporada = 0x7f0a02c8;
        public static int txtUsuarioLogado = 0x7f0a02c9;
        public static int txtVencimento = 0x7f0a02ca;
        public static int txtVodStreamName = 0x7f0a02cb;
        public static int txt_banner2 = 0x7f0a02cc;
        public static int txt_time = 0x7f0a02cd;
        public static int txt_ver_mais = 0x7f0a02ce;
        public static int txtmanutencao = 0x7f0a02cf;

        public static int url_bar = 0x7f0a02d4;

        public static int userBox = 0x7f0a02d6;

        public static int vertical_bar = 0x7f0a02d7;
        public static int vod_root = 0x7f0a02e2;
        public static int webView = 0x7f0a02e3;
    }

    public static final class layout {
        private layout() {
        }

        // Layouts de atividades
        public static int activity_error = 0x7f0d001c;
        public static int activity_filme_detalhes = 0x7f0d001d;
        public static int activity_host_fragment = 0x7f0d001e;
        public static int activity_login = 0x7f0d001f;
        public static int activity_main = 0x7f0d0020;
        public static int activity_player = 0x7f0d0021;
        public static int activity_search = 0x7f0d0022;
        public static int activity_series_detalhe = 0x7f0d0023;
        public static int activity_series_player = 0x7f0d0024;
        public static int activity_splash = 0x7f0d0025;
        public static int activity_vod_player = 0x7f0d0026;
        public static int activity_webview = 0x7f0d0027;

        // Controles do player
        public static int custom_exo_controller = 0x7f0d0029;

        // Dialogs
        public static int dialog_maintenance = 0x7f0d0039;
        public static int dialog_vencimento = 0x7f0d003a;

        // Fragmentos
        public static int fragment_canais = 0x7f0d0046;
        public static int fragment_disney = 0x7f0d0047;
        public static int fragment_filmes = 0x7f0d0048;
        public static int fragment_globoplay = 0x7f0d0049;
        public static int fragment_jogos = 0x7f0d004a;
        public static int fragment_kids = 0x7f0d004b;
        public static int fragment_netflix = 0x7f0d004c;
        public static int fragment_paramount = 0x7f0d004d;
        public static int fragment_primevideo = 0x7f0d004e;
        public static int fragment_search = 0x7f0d004f;
        public static int fragment_series = 0x7f0d0050;
        public static int fragment_series_detalhe = 0x7f0d0051;
        public static int fragment_star = 0x7f0d0052;
        public static int fragment_top10 = 0x7f0d0053;

        // Itens
        public static int item_canal = 0x7f0d0056;
        public static int item_categoria = 0x7f0d0057;
        public static int item_episodio = 0x7f0d0058;
        public static int item_search_header = 0x7f0d0059;
        public static int item_serie = 0x7f0d005a;
        public static int item_serie_search = 0x7f0d005b;
        public static int item_temporada = 0x7f0d005c;
        public static int item_vod = 0x7f0d005d;
        public static int item_vod_stream = 0x7f0d005e;

        // View
        public static int view_epg_panel = 0x7f0d00b0;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {
        private string() {
        }

        public static int _00_00 = 0x7f120000;
        public static int app_name = 0x7f12001d;
        public static int atualizar = 0x7f120020;
        public static int busca = 0x7f120027;
        public static int canais = 0x7f12002f;
        public static int conectar = 0x7f120036;
        public static int digite_seu_usu_rio = 0x7f12003d;
        public static int digite_sua_senha = 0x7f12003e;
        public static int digite_suas_credenciais = 0x7f12003f;
        public static int dns = 0x7f120040;
        public static int episodio_cover_image = 0x7f120042;
        public static int expira = 0x7f12008a;
        public static int expira_n_a = 0x7f12008b;
        public static int fechar_aplicativo = 0x7f12008f;
        public static int filmes = 0x7f120090;
        public static int filmes_em_alta_2025 = 0x7f120091;
        public static int futebol = 0x7f120092;
        public static int imagem_max = 0x7f120095;
        public static int imgsport = 0x7f120096;
        public static int insira_seus_dados_abaixo = 0x7f120099;
        public static int ir_para_login = 0x7f12009a;
        public static int kids = 0x7f12009c;
        public static int lista_de_canais = 0x7f1200af;
        public static int live_icon = 0x7f1200b0;
        public static int loading_plot_placeholder = 0x7f1200b1;
        public static int logo = 0x7f1200b2;
        public static int logo_login = 0x7f1200b3;
        public static int max_flix = 0x7f120112;
        public static int mensagem_de_erro = 0x7f120119;
        public static int playertv = 0x7f120163;
        public static int plot_unavailable = 0x7f120164;
        public static int s_ries = 0x7f120167;
        public static int sair = 0x7f120168;
        public static int sairapp = 0x7f120169;
        public static int seja_bem_vindo = 0x7f12016e;
        public static int seja_bem_vindo_presione_ok_no_player_para_reproduzir_em_tela_cheia = 0x7f12016f;
        public static int serie_cover_image = 0x7f120171;
        public static int tentar_novamente = 0x7f120178;
        public static int todo = 0x7f120179;
        public static int top_filmes = 0x7f12017c;
        public static int unitv_max = 0x7f12017d;
        public static int userlogin = 0x7f12017e;
        public static int vencimento = 0x7f12017f;
        public static int ver = 0x7f120180;
        public static int vod_image_desc = 0x7f120181;
        public static int vod_stream_cover_image = 0x7f120182;
        public static int wifi = 0x7f120183;
    }

    public static final class style {
        private style() {
        }

        // estilo principal
        public static int Theme_UniTV = 0x7f130299;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int network_security_config = 0x7f150002;
    }
}
