package ru.aldera.hivetaxidriverapp.ribs.main

/**
 * Интерфейс предоставляет фабрику создания графа компонентов для MainInteractor
 */
interface MainComponentProvider {

    /**
     * Конструктор создания MainComponent
     */
    val componentBuilder: MainComponent.Builder

}
