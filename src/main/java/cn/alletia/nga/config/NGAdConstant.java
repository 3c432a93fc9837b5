package cn.alletia.nga.config;

public final class NGAdConstant {

    /**
     * 广告展示场景，名称与 Pangle 的 RitScenes 常量一致
     */
    public enum RitScenes {
        CUSTOMIZE_SCENES;

        /**
         * Returns the constant's name, for example "CUSTOMIZE_SCENES". Renaming the constant
         * changes the value that is sent.
         */
        public String getScenesName() {
            return name();
        }
    }
}
