(ns fierycod.holy-lambda.impl.logging
  (:import com.amazonaws.services.lambda.runtime.LambdaLogger))

(def logger
  (proxy [LambdaLogger] []
    (log [m] (println (if (string? m) m (String. ^bytes m "UTF-8"))))))

(println (.getName (class logger)))
(.log logger "Hello as a String")
(.log logger (.getBytes "Hello as bytes" "UTF-8"))
