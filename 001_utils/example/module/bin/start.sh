#!/bin/sh
echo "sample module started"
