/*
 * Wraps the activity_main layout so callers reach its views through typed final fields instead of
 * separate lookups. Control enters through either inflate overload, which inflates the layout and
 * hands the root to bind; bind can also be called directly on a view that is already inflated.
 * bind looks up each required child in a fixed order and stops at the first one that is absent. It
 * then either builds the binding through the private constructor or throws an exception naming
 * that ID. The resulting object holds no mutable state, since every field is final and assigned
 * once.
 */
package com.example.unitv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.unitv.R;
import com.example.unitv.activities.BackgroundView;
import com.example.unitv.activities.LogoView;

// Classe de ligação que mapeia o layout XML para acesso em Java/Kotlin sem necessidade do findViewById
public final class ActivityMainBinding implements ViewBinding {

    // Referência à view raiz do layout (o ConstraintLayout principal)
    @NonNull private final ConstraintLayout rootView;

    /**
     * Each public field is assigned once in the constructor and is non-null afterwards, because
     * bind reaches the constructor only when every lookup returned a view. The declared type must
     * match the class used in the layout; otherwise the typed lookup in bind throws
     * ClassCastException when its result is assigned.
     */
    @NonNull public final ConstraintLayout btnCanais;
    @NonNull public final ImageView btnChangeDns;
    @NonNull public final ConstraintLayout btnFilmes;
    @NonNull public final ConstraintLayout btnJogos;
    @NonNull public final ImageView btnJogosLayout;
    @NonNull public final ConstraintLayout btnKids;
    @NonNull public final ImageView btnKidslayout;
    @NonNull public final TextView btnSearch;
    @NonNull public final ConstraintLayout btnSeries;
    @NonNull public final ConstraintLayout btnTop10;

    /**
     * Container fields use different types (LinearLayout, FrameLayout, ConstraintLayout). Changing
     * an element's class in the XML means changing the field, the matching constructor parameter
     * and the local variable in bind together, since all three carry the type.
     */
    @NonNull public final LinearLayout centralizedLayout;

    /**
     * Declared as FrameLayout; bind only checks that this view exists and does nothing with its
     * children.
     */
    @NonNull public final FrameLayout fragmentContainer;

    @NonNull public final ConstraintLayout heroContainer;
    @NonNull public final LinearLayout heroInfoContainer;

    /**
     * BackgroundView is a project class, so the lookup in bind succeeds only if the layout
     * declares this element as BackgroundView or a subclass of it.
     */
    @NonNull public final BackgroundView imgBackground;
    @NonNull public final ImageView imgDisney;
    @NonNull public final ImageView imgFilmes;
    @NonNull public final ImageView imgGloboplay;
    @NonNull public final ImageView imgHome;
    @NonNull public final ImageView imgLive;
    @NonNull public final ImageView imgNetflix;
    @NonNull public final ImageView imgParamount;
    @NonNull public final ImageView imgPrimevideo;
    @NonNull public final ImageView imgReload;
    @NonNull public final ImageView imgSair;
    @NonNull public final ImageView imgSeries;
    @NonNull public final ImageView imgStar;
    @NonNull public final ImageView imgWifi;
    @NonNull public final ImageView ivHeroBackdrop;

    @NonNull public final TextView live;

    /**
     * Same requirement as imgBackground: the layout element must be a LogoView or a subclass.
     */
    @NonNull public final LogoView logoView;
    @NonNull public final TextView lyHome;
    @NonNull public final TextView lyMovie;
    @NonNull public final LinearLayout lyPlatforms;
    @NonNull public final TextView lySeries;
    @NonNull public final ConstraintLayout parentLayout;

    @NonNull public final TextView tvHeroCast;
    @NonNull public final TextView tvHeroDirector;
    @NonNull public final TextView tvHeroDuration;
    @NonNull public final TextView tvHeroGenre;
    @NonNull public final TextView tvHeroOverview;
    @NonNull public final TextView tvHeroSubtitle;
    @NonNull public final TextView tvHeroTitle;

    @NonNull public final TextView txtBanner2;
    @NonNull public final TextView txtHoraAtual;
    @NonNull public final TextView txtJogos;
    @NonNull public final TextView txtKids;
    @NonNull public final TextView txtTime;
    @NonNull public final TextView txtUsuarioLogado;
    @NonNull public final TextView txtVencimento;
    @NonNull public final TextView txtVerMais;

    // Construtor privado que inicializa todas as views mapeadas
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnCanais,
            @NonNull ImageView btnChangeDns,
            @NonNull ConstraintLayout btnFilmes,
            @NonNull ConstraintLayout btnJogos,
            @NonNull ImageView btnJogosLayout,
            @NonNull ConstraintLayout btnKids,
            @NonNull ImageView btnKidslayout,
            @NonNull TextView btnSearch,
            @NonNull ConstraintLayout btnSeries,
            @NonNull ConstraintLayout btnTop10,
            @NonNull LinearLayout centralizedLayout,
            @NonNull FrameLayout fragmentContainer,
            @NonNull ConstraintLayout heroContainer,
            @NonNull LinearLayout heroInfoContainer,
            @NonNull BackgroundView imgBackground,
            @NonNull ImageView imgDisney,
            @NonNull ImageView imgFilmes,
            @NonNull ImageView imgGloboplay,
            @NonNull ImageView imgHome,
            @NonNull ImageView imgLive,
            @NonNull ImageView imgNetflix,
            @NonNull ImageView imgParamount,
            @NonNull ImageView imgPrimevideo,
            @NonNull ImageView imgReload,
            @NonNull ImageView imgSair,
            @NonNull ImageView imgSeries,
            @NonNull ImageView imgStar,
            @NonNull ImageView imgWifi,
            @NonNull ImageView ivHeroBackdrop,
            @NonNull TextView live,
            @NonNull LogoView logoView,
            @NonNull TextView lyHome,
            @NonNull TextView lyMovie,
            @NonNull LinearLayout lyPlatforms,
            @NonNull TextView lySeries,
            @NonNull ConstraintLayout parentLayout,
            @NonNull TextView tvHeroCast,
            @NonNull TextView tvHeroDirector,
            @NonNull TextView tvHeroDuration,
            @NonNull TextView tvHeroGenre,
            @NonNull TextView tvHeroOverview,
            @NonNull TextView tvHeroSubtitle,
            @NonNull TextView tvHeroTitle,
            @NonNull TextView txtBanner2,
            @NonNull TextView txtHoraAtual,
            @NonNull TextView txtJogos,
            @NonNull TextView txtKids,
            @NonNull TextView txtTime,
            @NonNull TextView txtUsuarioLogado,
            @NonNull TextView txtVencimento,
            @NonNull TextView txtVerMais) {
        // Atribuição dos valores ao declarar estrutura de binding
        this.rootView = rootView;
        // Assignment order here does not matter, but argument order does. bind passes every view
        // positionally, and many parameters share a type (TextView, ImageView). Swapping two
        // parameters of the same type would still compile and would silently bind fields to the
        // wrong views.
        this.btnCanais = btnCanais;
        this.btnChangeDns = btnChangeDns;
        this.btnFilmes = btnFilmes;
        this.btnJogos = btnJogos;
        this.btnJogosLayout = btnJogosLayout;
        this.btnKids = btnKids;
        this.btnKidslayout = btnKidslayout;
        this.btnSearch = btnSearch;
        this.btnSeries = btnSeries;
        this.btnTop10 = btnTop10;
        this.centralizedLayout = centralizedLayout;
        this.fragmentContainer = fragmentContainer;
        this.heroContainer = heroContainer;
        this.heroInfoContainer = heroInfoContainer;
        this.imgBackground = imgBackground;
        this.imgDisney = imgDisney;
        this.imgFilmes = imgFilmes;
        this.imgGloboplay = imgGloboplay;
        this.imgHome = imgHome;
        this.imgLive = imgLive;
        this.imgNetflix = imgNetflix;
        this.imgParamount = imgParamount;
        this.imgPrimevideo = imgPrimevideo;
        this.imgReload = imgReload;
        this.imgSair = imgSair;
        this.imgSeries = imgSeries;
        this.imgStar = imgStar;
        this.imgWifi = imgWifi;
        this.ivHeroBackdrop = ivHeroBackdrop;
        this.live = live;
        this.logoView = logoView;
        this.lyHome = lyHome;
        this.lyMovie = lyMovie;
        this.lyPlatforms = lyPlatforms;
        this.lySeries = lySeries;
        this.parentLayout = parentLayout;
        this.tvHeroCast = tvHeroCast;
        this.tvHeroDirector = tvHeroDirector;
        this.tvHeroDuration = tvHeroDuration;
        this.tvHeroGenre = tvHeroGenre;
        this.tvHeroOverview = tvHeroOverview;
        this.tvHeroSubtitle = tvHeroSubtitle;
        this.tvHeroTitle = tvHeroTitle;
        this.txtBanner2 = txtBanner2;
        this.txtHoraAtual = txtHoraAtual;
        this.txtJogos = txtJogos;
        this.txtKids = txtKids;
        this.txtTime = txtTime;
        this.txtUsuarioLogado = txtUsuarioLogado;
        this.txtVencimento = txtVencimento;
        this.txtVerMais = txtVerMais;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that bind received, already narrowed to ConstraintLayout by the cast in
        // bind, so callers get the concrete type without casting.
        return rootView;
    }

    // Método para inflar o layout XML e criar o objeto de binding
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes are not turned into
        // LayoutParams and nothing is attached; the caller places the returned root itself, for
        // example through getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the inflater returns the layout root rather than the
        // parent. The parent is still passed so the root receives LayoutParams that suit it, and
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on
        // it. The view is added after inflation and before any lookup runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so the required-view checks apply equally to freshly
        // inflated layouts and to views passed to bind directly.
        return bind(root);
    }

    // Método que realiza o mapeamento das IDs do XML para os campos do binding
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Variável usada para capturar a ID atual em caso de erro
        int id;
        // The labelled block acts as a single exit for failures. Any null lookup breaks out past
        // the return, leaving id set to the ID that was being searched, and the code after the
        // block turns that ID into the exception message. Lookups run in field order, so only the
        // first absent view is reported even when several are missing.
        missingId: {
            id = R.id.btnCanais;
            // findChildViewById searches the views under rootView and returns null when none has
            // this ID. Its generic return type means the assignment to a ConstraintLayout local
            // casts the result, which throws if the XML uses an incompatible class.
            ConstraintLayout btnCanais = ViewBindings.findChildViewById(rootView, id);
            // Each null check must come right after its own lookup, before id is reassigned;
            // otherwise a failure would be reported under the next view's ID.
            if (btnCanais == null) break missingId;

            id = R.id.btnChangeDns;
            ImageView btnChangeDns = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeDns == null) break missingId;

            id = R.id.btnFilmes;
            ConstraintLayout btnFilmes = ViewBindings.findChildViewById(rootView, id);
            if (btnFilmes == null) break missingId;

            id = R.id.btnJogos;
            ConstraintLayout btnJogos = ViewBindings.findChildViewById(rootView, id);
            if (btnJogos == null) break missingId;

            id = R.id.btnJogosLayout;
            ImageView btnJogosLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnJogosLayout == null) break missingId;

            id = R.id.btnKids;
            ConstraintLayout btnKids = ViewBindings.findChildViewById(rootView, id);
            if (btnKids == null) break missingId;

            id = R.id.btnKidslayout;
            ImageView btnKidslayout = ViewBindings.findChildViewById(rootView, id);
            if (btnKidslayout == null) break missingId;

            id = R.id.btnSearch;
            TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) break missingId;

            id = R.id.btnSeries;
            ConstraintLayout btnSeries = ViewBindings.findChildViewById(rootView, id);
            if (btnSeries == null) break missingId;

            id = R.id.btnTop10;
            ConstraintLayout btnTop10 = ViewBindings.findChildViewById(rootView, id);
            if (btnTop10 == null) break missingId;

            // Resource IDs written with underscores map to camel-case fields, so
            // R.id.centralized_layout feeds centralizedLayout. The ID here must match the XML
            // exactly, while the local and field names are free.
            id = R.id.centralized_layout;
            LinearLayout centralizedLayout = ViewBindings.findChildViewById(rootView, id);
            if (centralizedLayout == null) break missingId;

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) break missingId;

            id = R.id.hero_container;
            ConstraintLayout heroContainer = ViewBindings.findChildViewById(rootView, id);
            if (heroContainer == null) break missingId;

            id = R.id.hero_info_container;
            LinearLayout heroInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (heroInfoContainer == null) break missingId;

            // An element of an incompatible class carrying this ID fails the cast here with
            // ClassCastException rather than producing null and the missing-view exception.
            id = R.id.imgBackground;
            BackgroundView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) break missingId;

            id = R.id.img_disney;
            ImageView imgDisney = ViewBindings.findChildViewById(rootView, id);
            if (imgDisney == null) break missingId;

            id = R.id.img_filmes;
            ImageView imgFilmes = ViewBindings.findChildViewById(rootView, id);
            if (imgFilmes == null) break missingId;

            id = R.id.img_globoplay;
            ImageView imgGloboplay = ViewBindings.findChildViewById(rootView, id);
            if (imgGloboplay == null) break missingId;

            id = R.id.img_home;
            ImageView imgHome = ViewBindings.findChildViewById(rootView, id);
            if (imgHome == null) break missingId;

            id = R.id.img_live;
            ImageView imgLive = ViewBindings.findChildViewById(rootView, id);
            if (imgLive == null) break missingId;

            id = R.id.img_netflix;
            ImageView imgNetflix = ViewBindings.findChildViewById(rootView, id);
            if (imgNetflix == null) break missingId;

            id = R.id.img_paramount;
            ImageView imgParamount = ViewBindings.findChildViewById(rootView, id);
            if (imgParamount == null) break missingId;

            id = R.id.img_primevideo;
            ImageView imgPrimevideo = ViewBindings.findChildViewById(rootView, id);
            if (imgPrimevideo == null) break missingId;

            id = R.id.imgReload;
            ImageView imgReload = ViewBindings.findChildViewById(rootView, id);
            if (imgReload == null) break missingId;

            id = R.id.imgSair;
            ImageView imgSair = ViewBindings.findChildViewById(rootView, id);
            if (imgSair == null) break missingId;

            id = R.id.img_series;
            ImageView imgSeries = ViewBindings.findChildViewById(rootView, id);
            if (imgSeries == null) break missingId;

            id = R.id.img_star;
            ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
            if (imgStar == null) break missingId;

            id = R.id.imgWifi;
            ImageView imgWifi = ViewBindings.findChildViewById(rootView, id);
            if (imgWifi == null) break missingId;

            id = R.id.ivHeroBackdrop;
            ImageView ivHeroBackdrop = ViewBindings.findChildViewById(rootView, id);
            if (ivHeroBackdrop == null) break missingId;

            id = R.id.live;
            TextView live = ViewBindings.findChildViewById(rootView, id);
            if (live == null) break missingId;

            id = R.id.logoView;
            LogoView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) break missingId;

            // The ly prefix does not fix the type: lyHome, lyMovie and lySeries are TextViews
            // while lyPlatforms is a LinearLayout, so check the field type before reusing one.
            id = R.id.ly_home;
            TextView lyHome = ViewBindings.findChildViewById(rootView, id);
            if (lyHome == null) break missingId;

            id = R.id.ly_movie;
            TextView lyMovie = ViewBindings.findChildViewById(rootView, id);
            if (lyMovie == null) break missingId;

            id = R.id.ly_platforms;
            LinearLayout lyPlatforms = ViewBindings.findChildViewById(rootView, id);
            if (lyPlatforms == null) break missingId;

            id = R.id.ly_series;
            TextView lySeries = ViewBindings.findChildViewById(rootView, id);
            if (lySeries == null) break missingId;

            // parent_layout is looked up like any other child and kept in its own field, separate
            // from rootView, which is the view given to bind.
            id = R.id.parent_layout;
            ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentLayout == null) break missingId;

            id = R.id.tvHeroCast;
            TextView tvHeroCast = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroCast == null) break missingId;

            id = R.id.tvHeroDirector;
            TextView tvHeroDirector = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroDirector == null) break missingId;

            id = R.id.tvHeroDuration;
            TextView tvHeroDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroDuration == null) break missingId;

            id = R.id.tvHeroGenre;
            TextView tvHeroGenre = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroGenre == null) break missingId;

            id = R.id.tvHeroOverview;
            TextView tvHeroOverview = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroOverview == null) break missingId;

            id = R.id.tvHeroSubtitle;
            TextView tvHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroSubtitle == null) break missingId;

            id = R.id.tvHeroTitle;
            TextView tvHeroTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeroTitle == null) break missingId;

            // The IDs below mix styles (txt_banner2, txtHoraAtual, txt_time). Each must be written
            // exactly as declared in the layout, because R.id names are generated from the XML.
            id = R.id.txt_banner2;
            TextView txtBanner2 = ViewBindings.findChildViewById(rootView, id);
            if (txtBanner2 == null) break missingId;

            id = R.id.txtHoraAtual;
            TextView txtHoraAtual = ViewBindings.findChildViewById(rootView, id);
            if (txtHoraAtual == null) break missingId;

            id = R.id.txtJogos;
            TextView txtJogos = ViewBindings.findChildViewById(rootView, id);
            if (txtJogos == null) break missingId;

            id = R.id.txtKids;
            TextView txtKids = ViewBindings.findChildViewById(rootView, id);
            if (txtKids == null) break missingId;

            id = R.id.txt_time;
            TextView txtTime = ViewBindings.findChildViewById(rootView, id);
            if (txtTime == null) break missingId;

            id = R.id.txtUsuarioLogado;
            TextView txtUsuarioLogado = ViewBindings.findChildViewById(rootView, id);
            if (txtUsuarioLogado == null) break missingId;

            id = R.id.txtVencimento;
            TextView txtVencimento = ViewBindings.findChildViewById(rootView, id);
            if (txtVencimento == null) break missingId;

            id = R.id.txt_ver_mais;
            TextView txtVerMais = ViewBindings.findChildViewById(rootView, id);
            // This is the last check. Reaching the constructor below means every lookup returned a
            // non-null view of the expected type.
            if (txtVerMais == null) break missingId;

            // Se todas as views foram encontradas, cria e retorna o binding completo
            return new ActivityMainBinding(
                (ConstraintLayout) rootView, btnCanais, btnChangeDns, btnFilmes, btnJogos, 
                btnJogosLayout, btnKids, btnKidslayout, btnSearch, btnSeries, 
                btnTop10, centralizedLayout, fragmentContainer, heroContainer, 
                heroInfoContainer, imgBackground, imgDisney, imgFilmes, imgGloboplay, 
                imgHome, imgLive, imgNetflix, imgParamount, imgPrimevideo, 
                imgReload, imgSair, imgSeries, imgStar, imgWifi, ivHeroBackdrop, 
                live, logoView, lyHome, lyMovie, lyPlatforms, lySeries, 
                parentLayout, tvHeroCast, tvHeroDirector, tvHeroDuration, 
                tvHeroGenre, tvHeroOverview, tvHeroSubtitle, tvHeroTitle,
                txtBanner2, txtHoraAtual, txtJogos, txtKids, txtTime,
                txtUsuarioLogado, txtVencimento, txtVerMais
            );
        }
        // Se algum ID não foi encontrado, obtém o nome do recurso faltante e lança exceção
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric ID into its full resource name, in package:type/entry
        // form. For example, if every lookup up to txtBanner2 succeeds but txtHoraAtual is absent,
        // id still holds R.id.txtHoraAtual and the message ends with that entry name. The failure
        // is thrown rather than returned as null, so callers never receive a partly filled
        // binding. The local String shares its name with the label, which Java allows because
        // labels and variables live in separate namespaces.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
