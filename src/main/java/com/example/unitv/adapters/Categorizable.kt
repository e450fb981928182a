package com.example.unitv.adapters

/** What CategoriaAdapter shows: live, VOD and series categories and the synthetic ones. */
interface Categorizable {
    /**
     * The synthetic favourites category uses "-1". CanaisFragment tells it apart by identity, not
     * by this id.
     */
    val categoryId: String
    val categoryName: String
}
